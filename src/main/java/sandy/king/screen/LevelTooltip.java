/*
 * Shows a fading tooltip with current level, experience, experience still needed for the next
 * level, and a fixed time text. Values are read once at construction and do not update while it is
 * shown.
 */
package sandy.king.screen;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.ui.DynamicText;

public final class LevelTooltip extends FadePanel {
    public LevelTooltip() {
        super(GraphicsUtil.loadSprite("tooltip1"));
        DynamicText dynamicText = new DynamicText("当前等级：" + GameState2.getLevel(), 20, -1);
        dynamicText.offsetX = 65;
        dynamicText.offsetY = 15;
        addChild(dynamicText);
        DynamicText dynamicText2 = new DynamicText("当前经验：" + GameState2.getExperience(), 20, -1);
        dynamicText2.offsetX = 65;
        dynamicText2.offsetY = dynamicText.offsetY + 25;
        addChild(dynamicText2);
        // Needed experience is the next threshold minus current experience. For example, 500 − 320
        // gives 180. A negative result, or level 100 and above, shows 0.
        int threshold = GameState2.getThreshold(GameState2.getLevel() + 1) - GameState2.getExperience();
        if (threshold < 0 || GameState2.getLevel() >= 100) {
            threshold = 0;
        }
        DynamicText dynamicText3 = new DynamicText("升级还需经验：" + threshold, 20, -1);
        dynamicText3.offsetX = 65;
        dynamicText3.offsetY = dynamicText2.offsetY + 25;
        addChild(dynamicText3);
        DynamicText dynamicText4 = new DynamicText("当前时间：00:00:00", 20, -1);
        dynamicText4.offsetX = 65;
        dynamicText4.offsetY = dynamicText3.offsetY + 25;
        addChild(dynamicText4);
    }
}
