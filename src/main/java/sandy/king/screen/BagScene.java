package sandy.king.screen;

import java.util.ArrayList;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;

/**
 * The home page's formation: the deck's six battle slots, rearranged by dragging; leaving keeps
 * the new order in GameState2.equipped, which the next StartDungeon sends.
 */
public final class BagScene extends DialogFrame {
    private FormationPanel formation = null;

    public BagScene() {
        super(35, GraphicsUtil.loadSprite("调整阵型文字"));
        ArrayList heroes = new ArrayList();
        for (int i = 0; i < GameState2.equipped.length; i++) {
            heroes.add(GameState2.equipped[i]);
        }
        formation = new FormationPanel(heroes);
        formation.offsetY = 240;
        addChild(formation);
    }

    @Override
    public final void onBack() {
        ArrayList heroes = formation.getCardList();
        for (int i = 0; i < heroes.size(); i++) {
            GameState2.setEquipped((Hero) heroes.get(i), i);
        }
        GraphicsUtil.replaceScene(new HomeScene());
    }
}
