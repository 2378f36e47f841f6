/*
 * Screen for choosing a new leader. The constructor takes the visible cards, leaves out the
 * current leader (deck element 0), and sorts the rest with GraphicsUtil.sortScoreRecords. Each
 * remaining card is shown as a CommanderSelectItem in a scroll list handled by
 * SelectCommanderListener. Every item gets the same limit from getTroopsLeft, the troop capacity
 * left after the non-leader deck members are counted.
 */
package sandy.king.screen;

import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.ScrollList;
import sandy.king.ui.item.CommanderSelectItem;

public final class SelectCommanderScreen extends DialogFrame
{
    private ScrollList list;
    private Vector candidates;
    public SelectCommanderScreen() {
        super(33, GraphicsUtil.loadSprite("选择统帅文字"));
        this.list = null;
        this.candidates = null;
        final Vector cards = GraphicsUtil.removeHidden(GameState2.getCards());
        final Vector sortedCards = new Vector();
        for (int i = 0; i < cards.size(); ++i) {
            final Hero card = (Hero) cards.elementAt(i);
            // With an empty deck there is no leader to exclude, so every visible card becomes a
            // candidate.
            if (GameState2.deck.size() == 0 || card != GameState2.deck.elementAt(0)) {
                sortedCards.add(card);
            }
        }
        GraphicsUtil.sortScoreRecords(sortedCards);
        this.candidates = sortedCards;
        final int remaining = getTroopsLeft();
        this.list = new ScrollList(100);
        this.list.offsetX = 0;
        this.list.offsetY = 215;
        for (int j = 0; j < this.candidates.size(); ++j) {
            final Hero card2 = (Hero) this.candidates.elementAt(j);
            final CommanderSelectItem item = new CommanderSelectItem(card2);
            item.setWidth(460);
            item.setHeight(100);
            this.list.addItem(item);
            // remaining is computed once before the loop, so every item receives the same value.
            item.setLimit(remaining);
        }
        this.list.setListener(new SelectCommanderListener(this));
        this.addChild(this.list);
        MainScene.instance.openMenuFive();
    }

    /**
     * Starts from the capacity for the player's level and subtracts getDefBonus of each deck
     * member after the leader; e.g. capacity 100 with bonuses 30 and 25 leaves 45. Nothing clamps
     * the result, so it can be negative.
     */
    private static int getTroopsLeft() {
        int lastMaxBattleLaw = GameState2.getAttackValue(GameState2.getLevel());
        for (int i = 1; i < GameState2.deck.size(); ++i) {
            lastMaxBattleLaw -= ((Hero)GameState2.deck.elementAt(i)).getDefBonus();
        }
        return lastMaxBattleLaw;
    }

    @Override
    public final void onBack() {
        GraphicsUtil.replaceScene(new HomeScene());
    }

    @Override
    public final void start() {
        super.start();
        this.list.startSlideOut();
    }

    @Override
    public final boolean canStart() {
        // Stays false until the list exists and reports idle; isComplete follows the same list's
        // done state.
        return this.list != null && this.list.isIdle();
    }

    @Override
    public final boolean isComplete() {
        return this.list != null && this.list.isDone();
    }
}
