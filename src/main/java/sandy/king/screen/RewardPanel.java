package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.model2.GameState2;
import sandy.king.ui.Container;
import sandy.king.ui.DynamicText;

/**
 * The player's level-up on a stage's result screen: the levels and the troop cap before and after.
 */
public final class RewardPanel extends Container {

    public RewardPanel(int fromLevel, int toLevel) {
        super(76, true, false);
        DynamicText level = new DynamicText("君主等级 " + fromLevel + " → " + toLevel, 20, -16711936);
        level.offsetX = GameView.centerX - level.getWidth() / 2;
        level.offsetY = 0;
        addChild(level);
        // Both caps come from the levels passed in, not the current state, so the line shows
        // before and after.
        DynamicText troops = new DynamicText("统兵上限 " + GameState2.getAttackValue(fromLevel) + " → " + GameState2.getAttackValue(toLevel), 20, -1);
        troops.offsetX = GameView.centerX - troops.getWidth() / 2;
        // Sits one row, 26 pixels, under the level line.
        troops.offsetY = 26;
        addChild(troops);
    }
}
