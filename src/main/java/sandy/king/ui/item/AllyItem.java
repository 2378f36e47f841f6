/*
 * A list row for a GameState ally on the item background sprites: the player name as its label,
 * with "Lv." and the ally's wave value below.
 */
package sandy.king.ui.item;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState;
import sandy.king.ui.DetailPanel;
import sandy.king.ui.DynamicText;

/**
 * An ally who can help in the next stage: name and level.
 */
public final class AllyItem extends DetailPanel {
    public AllyItem(GameState ally) {
        super(ally);
        setImages(GraphicsUtil.loadSprite("条目底图1"), GraphicsUtil.loadSprite("条目底图2"), GraphicsUtil.loadSprite("条目底图3"));
        addLabel(ally.getPlayerName());
        // The level shown is getWave; getLevel is what StageEnterEvent sends as the ally's player
        // id.
        DynamicText level = new DynamicText("Lv." + ally.getWave(), 18, -1);
        level.offsetX = 131;
        level.offsetY = 55;
        addChild(level);
    }
}
