/*
 * Lists the player's cards, after GraphicsUtil.removeHidden filters them, as 460x100 HeroSlot rows
 * in a paged grid. A tap hands that row's card to GeneralUpgradeScreen.selectCard and then opens a
 * new GeneralUpgradeScreen. Back opens one without choosing a card. The frame's start and
 * completion follow the grid's slide.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.callback.StepListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.HeroSlot;

/**
 * Picks the card GeneralUpgradeScreen levels: the visible cards, one row each; a tap sets the card
 * there and goes back to it.
 */
public final class HomeScreen extends DialogFrame implements StepListener {
    private PagedGridView list = null;

    public HomeScreen() {
        super(32, GraphicsUtil.loadSprite("选择武将文字"));
        Vector cards = GraphicsUtil.removeHidden(GameState2.getCards());
        list = new PagedGridView(495, 100, 20);
        list.offsetX = 0;
        list.offsetY = 215;
        for (int i = 0; i < cards.size(); i++) {
            HeroSlot slot = new HeroSlot((Hero) cards.elementAt(i));
            slot.setWidth(460);
            slot.setHeight(100);
            list.addItem(slot);
        }
        list.setListener(this);
        addChild(list);
        MainScene.instance.openMenuOne();
    }

    @Override
    public final void onStep(PagedGridView grid, int i) {
        // i indexes the grid's children, which were added in the filtered card order, so child i's
        // owner is the Hero given to its HeroSlot; the card is chosen before the new screen is
        // built.
        GeneralUpgradeScreen.selectCard((Hero) grid.getChild(i).getOwner());
        GraphicsUtil.replaceScene(new GeneralUpgradeScreen());
    }

    @Override
    public final void onBack() {
        GraphicsUtil.replaceScene(new GeneralUpgradeScreen());
    }

    @Override
    public final void start() {
        super.start();
        list.startSlide();
    }

    @Override
    public final boolean canStart() {
        // False until the grid exists and is idle, so start only runs startSlide on a built,
        // resting list.
        return list != null && list.isIdle();
    }

    @Override
    public final boolean isComplete() {
        return list != null && list.isFinished();
    }
}
