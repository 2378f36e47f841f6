/*
 * Builds a ticking grid of the player's cards, leaving out the card being upgraded and any active
 * card, with those already in the fodder list ticked. A tap flips a row's tick. Confirm passes the
 * ticked rows' owners to GeneralUpgradeScreen.setFodderCards and opens a new GeneralUpgradeScreen.
 * Back opens it without touching the fodder list.
 */
package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.callback.StepListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.Button2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.FlagWidget;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.SelectionGroup;
import sandy.king.ui.Widget;
import sandy.king.ui.item.HeroItem;

/**
 * Picks up to six free cards for GeneralUpgradeScreen's card to consume; the ones already chosen
 * start ticked, and confirming hands the ticked ones over as the new fodder list.
 */
public final class SwallowScreen extends DialogFrame implements StepListener, ItemListener {
    private SelectionGroup list = null;
    private Button2 confirmButton = null;

    public SwallowScreen(Hero selected, ArrayList fodder) {
        super(33, GraphicsUtil.loadSprite("选择吞噬武将文字"));
        Vector cards = GameState2.getCards();
        list = new SelectionGroup(495);
        list.setSelectionLimit(6);
        list.offsetX = 0;
        list.offsetY = 215;
        for (int i = 0; i < cards.size(); i++) {
            Hero hero = (Hero) cards.elementAt(i);
            // The comparison is by reference, so only that very card object is kept out and a card
            // never appears as its own fodder.
            if (hero == selected || hero.isActive()) {
                continue;
            }
            HeroItem item = new HeroItem(hero);
            item.setWidth(460);
            item.setHeight(100);
            // A fodder card that got no row here cannot be ticked, so it is not among the owners
            // handed on at confirm.
            item.setFlagged(fodder.contains(hero));
            list.addItem(item);
        }
        list.setListener(this);
        addChild(list);
        confirmButton = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("出售按钮1"), GraphicsUtil.loadSprite("出售按钮2"));
        confirmButton.offsetX = GameView.screenWidth - confirmButton.getWidth() - 35;
        confirmButton.offsetY = GameView.screenHeight - confirmButton.getHeight() - 18;
        confirmButton.setListener(this);
        addChild(confirmButton);
        // the confirm sits where the bottom bar's buttons are, so the bar is hidden meanwhile
        MainScene.instance.setMenuEnabled(false);
    }

    @Override
    public final void onStep(PagedGridView grid, int i) {
        // The tapped row's tick flips; a second tap on the same row unticks it.
        FlagWidget item = (FlagWidget) list.getChild(i);
        item.setFlagged(!item.isFlagged());
    }

    @Override
    public final void onItem(Widget widget) {
        if (confirmButton == widget) {
            // The ticked owners replace the fodder list as a whole, so unticking a preselected
            // card drops it.
            GeneralUpgradeScreen.setFodderCards(list.getFlaggedOwners());
            GraphicsUtil.replaceScene(new GeneralUpgradeScreen());
        }
    }

    @Override
    public final void onBack() {
        // setFodderCards is not called, so any ticks changed here are discarded.
        GraphicsUtil.replaceScene(new GeneralUpgradeScreen());
    }

    @Override
    public final void start() {
        super.start();
        list.startSlide();
    }

    @Override
    public final boolean canStart() {
        return list != null && list.isIdle();
    }

    @Override
    public final boolean isComplete() {
        return list != null && list.isFinished();
    }
}
