package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.Stats;
import sandy.king.ui.DetailPanel;
import sandy.king.ui.ListCell;

/**
 * A quest and its reward: power, gold or copper (money), as the QuestSubmit reply
 * orders them. A quest not yet finished is disabled.
 */
public final class TaskListItem extends DetailPanel {
    public TaskListItem(Stats quest) {
        super(quest);
        setImages(GraphicsUtil.loadSprite("条目底图1"), GraphicsUtil.loadSprite("条目底图2"), GraphicsUtil.loadSprite("条目底图3"));
        // ListCell kinds: 5 power, 4 gold, 3 copper
        ListCell cell;
        String reward;
        // The first positive reward wins, power before gold; otherwise copper is shown, even when
        // it is 0.
        if (quest.getPower() > 0) {
            cell = new ListCell(5, (byte) 0);
            reward = "行动力" + quest.getPower();
        } else if (quest.getGold() > 0) {
            cell = new ListCell(4, (byte) 0);
            reward = "金币" + quest.getGold();
        } else {
            cell = new ListCell(3, (byte) 0);
            reward = "铜币" + quest.getMoney();
        }
        cell.setEnabled(false);
        addListCell(cell);
        addLabel("任务" + quest.getId() + " 奖励：" + reward);
        // Disabled until the quest is finished, whatever its reward.
        setEnabled2(quest.isFinished());
    }
}
