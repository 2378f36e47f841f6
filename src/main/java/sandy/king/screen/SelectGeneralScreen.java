/*
 * Screen for picking up to four generals to join the leader. The constructor takes the cards left
 * after GraphicsUtil.removeHidden, drops the leader, orders them with sortGenerals, and adds them
 * as GeneralSelectItems in a SelectionGroup. ToggleSelectListener flips an item's selection on
 * tap, and ConfirmSelectListener submits the team from the confirm button. refresh does the
 * ongoing bookkeeping: it shows the bottom panel while something is selected, passes the remaining
 * troop capacity to unselected items, and rewrites the status text when the selected count
 * changes.
 */
package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.GameView;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.IconSprite;
import sandy.king.ui.SelectionGroup;
import sandy.king.ui.TextLabel;
import sandy.king.ui.item.GeneralSelectItem;
import sandy.king.ui.item.SelectableItem;

public final class SelectGeneralScreen extends DialogFrame
{
    /**
     * Package-private so ConfirmSelectListener and ToggleSelectListener can read the flagged
     * owners and the items.
     */
    SelectionGroup generalList = null;
    private Vector generals = null;
    /**
     * Cleared in onBack; while false, refresh always hides the panel.
     */
    private boolean autoClose = true;
    private Container panel = new Container(0, true, false);
    /**
     * Troop capacity for the player's level, read once when the screen is built.
     */
    private int maxTroops = GameState2.getAttackValue(GameState2.getLevel());
    private int selectedTroops = 0;
    /**
     * Count last written into statusText; refresh compares the flagged count against it to decide
     * whether to rebuild the text.
     */
    private int selectedCount = 0;
    /**
     * Starts with zero selected and the level's capacity; the constructor sets its position.
     */
    private TextLabel statusText = new TextLabel("已选择0个武将,统兵总数0/" + GameState2.getAttackValue(GameState2.getLevel()), 20, -1, 300, 60);;
    public SelectGeneralScreen()
    {
        super(34, GraphicsUtil.loadSprite("选择众将文字"));
        this.generals = SelectGeneralScreen.getSelectableGenerals(GameState2.getCards());
        this.generalList = new SelectionGroup(495);
        // At most four items can be flagged at once, which is also the limit refresh compares
        // against.
        this.generalList.setSelectionLimit(4);
        this.generalList.offsetX = 0;
        this.generalList.offsetY = 215;
        for (int i = 0; i < this.generals.size(); i++) 
        {
            Hero card = (Hero) this.generals.elementAt(i);
            GeneralSelectItem item = new GeneralSelectItem(card);
            item.setWidth(460);
            item.setHeight(100);
            // Items are added as children in generals order, so child index i is generals element
            // i; ToggleSelectListener depends on this when it calls getChild(index).
            this.generalList.addChild(item);
        }
        this.generalList.setListener(new ToggleSelectListener(this));
        addChild(this.generalList);
        IconSprite sprite = new IconSprite(GraphicsUtil.loadSprite("临时对话框"));
        sprite.offsetX = GameView.centerX - sprite.getWidth() / 2;
        sprite.offsetY = GameView.screenHeight - sprite.getHeight();
        panel.addChild(sprite);
        statusText.offsetX = 40;
        statusText.offsetY = 735;
        panel.addChild(statusText);
        Button2 btn = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("出售按钮1"), GraphicsUtil.loadSprite("出售按钮2"));
        btn.offsetX = GameView.screenWidth - btn.getWidth() - 35;
        btn.offsetY = GameView.screenHeight - btn.getHeight() - 18;
        btn.setLongHold();
        btn.setListener(new ConfirmSelectListener(this));
        panel.addChild(btn);
        addChild(panel);
        // The panel starts hidden, which also re-enables the main menu.
        this.hidePanel();
        MainScene.instance.openMenuFive();
        // If items are already flagged right after construction, the status text is filled in now
        // instead of waiting for refresh.
        if (this.generalList.getFlaggedCount() != 0) 
        {
            this.selectedTroops = SelectGeneralScreen.sumTroopsOf(GameState2.getLeader(), this.generalList.getFlaggedOwners());
            this.selectedCount = this.generalList.getFlaggedCount();
            this.statusText.setText("已选择" + this.selectedCount + "个武将,统兵总数" + this.selectedTroops + "/" + GameState2.getAttackValue(GameState2.getLevel()));
        }
    }

    /**
     * Adds the leader's getDefBonus to those of the given cards; e.g. a leader with 20 and cards
     * with 15 and 10 give 45. The leader must not be null.
     */
    private static int sumTroopsOf(final Hero leader, final ArrayList cards) {
        int sum = 0 + leader.getDefBonus();
        for (int i = 0; i < cards.size(); ++i) {
            sum += ((Hero)cards.get(i)).getDefBonus();
        }
        return sum;
    }

    /**
     * Removes hidden cards, then drops the leader by identity, then sorts the rest in place.
     */
    private static Vector getSelectableGenerals(final Vector cards) {
        final Vector sortedCards = GraphicsUtil.removeHidden(cards);
        final Vector result = new Vector();
        for (int i = 0; i < sortedCards.size(); ++i) {
            final Hero card = (Hero) sortedCards.elementAt(i);
            if (card == GameState2.getLeader()) {
                continue;
            }
            result.add(card);
        }
        sortGenerals(result);
        return result;
    }

    /**
     * Exchange sort in place: for each position i it compares every later element and swaps when
     * the later one ranks higher. The order is isRare descending, then level descending, then
     * getAffinityTotal descending, then getQuality ascending. For example, of two cards with equal
     * rarity, level and affinity, the one with lower quality comes first.
     */
    private static void sortGenerals(final Vector generals) {
        for (int i = 0; i < generals.size() - 1; ++i) {
            for (int j = i + 1; j < generals.size(); ++j) {
                if (((Hero) generals.get(i)).isRare() < ((Hero) generals.get(j)).isRare()) {
                    final Hero card = (Hero) generals.get(i);
                    generals.setElementAt((Hero) generals.get(j), i);
                    generals.setElementAt(card, j);
                }
                else if (((Hero) generals.get(i)).isRare() == ((Hero) generals.get(j)).isRare()) {
                    if (((Hero) generals.get(i)).getLevel() < ((Hero) generals.get(j)).getLevel()) {
                        final Hero card = (Hero) generals.get(i);
                        generals.setElementAt((Hero) generals.get(j), i);
                        generals.setElementAt(card, j);
                    }
                    else if (((Hero) generals.get(i)).getLevel() == ((Hero) generals.get(j)).getLevel()) {
                        if (((Hero) generals.get(i)).getAffinityTotal() < ((Hero) generals.get(j)).getAffinityTotal()) {
                            final Hero card = (Hero) generals.get(i);
                            generals.setElementAt((Hero) generals.get(j), i);
                            generals.setElementAt(card, j);
                        }
                        else if (((Hero) generals.get(i)).getAffinityTotal() == ((Hero) generals.get(j)).getAffinityTotal()) {
                            if (((Hero) generals.get(i)).getQuality() > ((Hero) generals.get(j)).getQuality()) {
                                final Hero card = (Hero) generals.get(i);
                                generals.setElementAt((Hero) generals.get(j), i);
                                generals.setElementAt(card, j);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding the panel goes together with re-enabling the main menu; refresh disables the menu
     * while the panel is shown.
     */
    private void hidePanel() {
        MainScene.instance.setMenuEnabled(true);
        this.panel.setVisible(false);
    }

    @Override
    public final void onBack() {
        // Cleared before switching scenes so a later refresh keeps the panel hidden.
        this.autoClose = false;
        GraphicsUtil.replaceScene(new HomeScene());
    }

    @Override
    public final void start() {
        super.start();
        this.generalList.startSlide();
    }

    @Override
    public final boolean canStart() {
        return this.generalList != null && this.generalList.isIdle();
    }

    @Override
    public final void refresh() {
        super.refresh();
        // the confirm panel is shown only while at least one general is selected
        updatePanel: {
            // When autoClose is false the scan is skipped and control falls through to hidePanel.
            if (this.autoClose) {
                boolean opened = false;
                for (int i = 0; i < this.generalList.getItems().size(); ++i) {
                    final SelectableItem item = (SelectableItem) this.generalList.getChild(i);
                    if (item.isSelected()) {
                        opened = true;
                        break;
                    }
                }
                if (opened) {
                    MainScene.instance.setMenuEnabled(false);
                    this.panel.setVisible(true);
                    // Leaves the labelled block so that hidePanel below is skipped.
                    break updatePanel;
                }
            }
            this.hidePanel();
        }
        // Runs only while more picks are possible; at four flagged, items keep their previous
        // limits. Remaining is maxTroops minus the leader plus the selected generals; e.g. 120 -
        // 85 gives 35 for each unselected item.
        if (this.generalList.getFlaggedCount() < this.generalList.getSelectionLimit()) {
            this.selectedTroops = SelectGeneralScreen.sumTroopsOf(GameState2.getLeader(), this.generalList.getFlaggedOwners());
            final int remaining = this.maxTroops - this.selectedTroops;
            final ArrayList items = this.generalList.getItems();
            for (int i = 0; i < items.size(); ++i) {
                final GeneralSelectItem item2 = (GeneralSelectItem) items.get(i);
                if (!item2.isSelected()) {
                    item2.setLimit(remaining);
                }
            }
        }
        // The status text is rebuilt only when the flagged count differs from the last value
        // shown.
        if (this.generalList.getFlaggedCount() != this.selectedCount) {
            this.selectedTroops = SelectGeneralScreen.sumTroopsOf(GameState2.getLeader(), this.generalList.getFlaggedOwners());
            this.selectedCount = this.generalList.getFlaggedCount();
            this.statusText.setText("已选择" + this.selectedCount + "个武将,统兵总数" + this.selectedTroops + "/" + GameState2.getAttackValue(GameState2.getLevel()));
        }
    }

    @Override
    public final boolean isComplete() {
        boolean done = true;
        // Done once the group reports finished; the main menu is re-enabled at that point.
        if (this.generalList != null && this.generalList.isFinished()) {
            MainScene.instance.setMenuEnabled(true);
        }
        else {
            done = false;
        }
        return done;
    }
}
