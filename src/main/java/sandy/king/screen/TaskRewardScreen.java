/*
 * Shows a paged list of quest rewards built from GameState2.quests. rebuildList filters the quests
 * by type and id, then builds a new PagedGridView from scratch, releasing any previous one; the
 * constructor calls it once. canStart, start and isComplete tie the dialog's own animation to the
 * list's slide state, and back always goes to a new HomeScene. The static instance points at the
 * newest screen until release clears it.
 */
package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.model2.Stats;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.TaskListItem;

public final class TaskRewardScreen extends DialogFrame
{
    public static TaskRewardScreen instance;
    private PagedGridView taskList;

    public TaskRewardScreen()
    {
        super(51, GraphicsUtil.loadSprite("任务奖励文字"));
        this.taskList = null;
        
        instance = this;
        rebuildList();
        // Shows the bar with only the home button, as the other dialogs opened from home do.
        MainScene.instance.openMenuFive();
    }
    /**
     * Returns the first index whose string equals name, or -1 for a null or empty name, a null or
     * empty list, or no match.
     */
    private static int indexOfName(final String name, final ArrayList list)
    {
        int index = -1;
        if (name == null || "".equals(name) || list == null || list.size() == 0)
        {
            return index;
        }
        for (int i = 0; i < list.size(); ++i)
        {
            if (((String)list.get(i)).equals(name))
            {
                index = i;
                break;
            }
        }
        return index;
    }
    
    /**
     * Same guards and scan as indexOfName, returning only whether a match exists.
     */
    private static boolean containsName(final String name, final ArrayList list)
    {
        boolean flag = false;
        if (name == null || "".equals(name) || list == null || list.size() == 0)
        {
            return flag;
        }
        for (int i = 0; i < list.size(); ++i)
        {
            if (((String)list.get(i)).equals(name))
            {
                flag = true;
                break;
            }
        }
        return flag;
    }
    
    @Override
    public final void release()
    {
        super.release();
        instance = null;
    }
    
    @Override
    public final void onBack()
    {
        GraphicsUtil.replaceScene(new HomeScene());
    }
    
    @Override
    public final void start()
    {
        super.start();
        // super.start runs before the list starts sliding; canStart only returns true once
        // taskList exists.
        this.taskList.startSlide();
    }
    
    @Override
    public final boolean canStart()
    {
        return this.taskList != null && this.taskList.isIdle();
    }
    
    @Override
    public final boolean isComplete()
    {
        return this.taskList != null && this.taskList.isFinished();
    }
    
    public final void rebuildList()
    {
        // Any existing list is removed and released before the new one is built, so repeat calls
        // do not stack lists.
        if (this.taskList != null)
        {
            this.removeChild(this.taskList);
            this.taskList.release();
        }
        final Vector vector = GameState2.quests;
        final Vector vector2 = new Vector();
        final ArrayList list = new ArrayList();
        final ArrayList list2 = new ArrayList();
        // Record a value per key, skipping entries not lower than the first value stored for that key
        for (int i = 0; i < vector.size(); ++i)
        {
            // Example: quests of type 3 with ids 5, 7, 4, 2 in that order keep (3,5), skip 7, then
            // append (3,4) and (3,2), since each id is compared only with the first stored 5.
            final String name = ((Stats)vector.elementAt(i)).getType()+"";
            int asInt = ((Stats)vector.elementAt(i)).getId();
            if (containsName(name, list))
            {
                final int index = indexOfName(name, list);
                if (asInt >= ((index != -1) ? ((Integer) list2.get(index)) : 0))
                {
                    continue;
                }
            }
            list.add(name);
            list2.add(asInt);
        }
        // Every quest whose type and id match a kept key and value is collected.
        for (int j = 0; j < list2.size(); ++j)
        {
            // Output is grouped by recorded pair in the order pairs were kept, not by quest order;
            // in the example, id 5 quests come before id 4 and id 2 quests.
            final int intValue = (int) list2.get(j);
            for (int k = 0; k < vector.size(); ++k)
            {
                Stats stats = ((Stats) vector.elementAt(k));
                int frequency = stats.getId();
                if (frequency == intValue && ((String) list.get(j)).equals(stats.getType()+""))
                {
                    vector2.add(vector.elementAt(k));
                }
            }
        }
        taskList = new  PagedGridView(495,100,20);
        taskList.offsetX = 0;
        taskList.offsetY = 215;
        for (int i = 0; i < vector2.size(); ++i)
        {
            final Stats info = (Stats) vector2.elementAt(i);
            final TaskListItem item = new TaskListItem(info);
            // Each item is sized 460 by 100 and added in vector2 order.
            item.setWidth(460);
            item.setHeight(100);
            taskList.addItem(item);
        }
        taskList.setListener(new RewardClickListener(this));
        addChild(taskList);
    }
}
