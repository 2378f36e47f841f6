/*
 * Screen for choosing an ally to assist in a dungeon. Each entry of the ally Vector becomes a
 * 460x100 AllyItem in a scroll list, and AllySelectListener handles the pick. onBack chooses the
 * scene to return to from dungeonId. start, canStart and isComplete tie the frame's transition to
 * the list's slide state.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.ScrollList;
import sandy.king.ui.item.AllyItem;

/**
 * The allies and dungeon id stay static, so the no-argument constructor reopens the screen with the
 * last data passed in.
 */
public final class SelectAllyScreen extends DialogFrame
{
    private ScrollList list = null;
    private static Vector allies = null;
    static int dungeonId = 0;
    public SelectAllyScreen()
    {
        // Requires an earlier call to the two-argument constructor, because allies starts as null
        // and the loop below reads its size.
        this(SelectAllyScreen.allies, SelectAllyScreen.dungeonId);
    }
    public SelectAllyScreen(final Vector allies, final int dungeonId)
    {
        super(63, GraphicsUtil.loadSprite("选择助战同盟文字"));
        SelectAllyScreen.allies = allies;
        SelectAllyScreen.dungeonId = dungeonId;
        this.list = new ScrollList(100);
        this.list.offsetX = 0;
        this.list.offsetY = 215;
        // Items are added in the Vector's order, one AllyItem per ally.
        for (int i = 0; i < SelectAllyScreen.allies.size(); ++i) {
            final GameState ally = (GameState) SelectAllyScreen.allies.elementAt(i);
            final AllyItem item = new AllyItem(ally);
            item.setWidth(460);
            item.setHeight(100);
            this.list.addItem(item);
        }
        this.list.setListener(new AllySelectListener(this));
        this.addChild(this.list);
    }

    @Override
    public final void onBack() {
        // A dungeon id above 4000 returns to DungeonEvent; any other id returns to the battle map.
        if (SelectAllyScreen.dungeonId > 4000) {
            GraphicsUtil.replaceScene(new DungeonEvent());
        }
        else {
            GraphicsUtil.replaceScene(new BattleMapScreen());
        }
    }

    @Override
    public final void start() {
        super.start();
        // Starting the frame also starts the list's slide-out.
        this.list.startSlideOut();
    }

    @Override
    public final boolean canStart() {
        // Stays false until the list exists and reports idle, which holds off the start.
        return this.list != null && this.list.isIdle();
    }

    @Override
    public final boolean isComplete() {
        // Completion follows the list reporting that it is done.
        return this.list != null && this.list.isDone();
    }
}
