package sandy.king.screen;

import java.util.ArrayList;
import java.util.Vector;

import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.panel.TeamEditPanel;
import sandy.king.ui.DetailPanel;
import sandy.king.ui.DialogFrame;
import sandy.king.ui.ScrollList;
import sandy.king.ui.Widget;

/**
 * What the player holds, in the four tabs of the bottom bar's menu ten: 武将 the generals, 装备 the
 * equipment, 沙场 the team (TeamEditPanel: the deck's six slots, rearranged by dragging and kept
 * when the tab or the screen is left, and the choice of its leader and generals), 综品 the money,
 * power and kingdom tokens. The static instance lets the bar's tab listeners reach the open
 * screen; release clears it.
 */
public final class GeneralsScreen extends DialogFrame {

    public static GeneralsScreen instance = null;

    private Widget content = null;

    public GeneralsScreen() {
        super(20, GraphicsUtil.loadSprite("我的武将文字"));
        instance = this;
        showTabOne();
        MainScene.instance.openMenuTen();
    }

    public final void showTabOne() {
        Vector cards = GameState2.getCards();
        ScrollList list = new ScrollList(100);
        for (int i = 0; i < cards.size(); i++) {
            Hero hero = (Hero) cards.elementAt(i);
            list.addItem(new Row(hero, hero.getDisplayName() + "  Lv." + hero.getLevel()));
        }
        setContent(list);
    }

    public final void showTabTwo() {
        Vector items = GameState2.getItems();
        ScrollList list = new ScrollList(100);
        for (int i = 0; i < items.size(); i++) {
            Equipment item = (Equipment) items.elementAt(i);
            list.addItem(new Row(item, item.getDisplayName() + "  Lv." + item.getLevel()));
        }
        setContent(list);
    }

    public final void showTabThree() {
        setContent(new TeamEditPanel());
    }

    public final void showTabFour() {
        ScrollList list = new ScrollList(100);
        // Rows on this tab have no owner.
        list.addItem(new Row(null, "金币 " + GameState2.gems));
        list.addItem(new Row(null, "铜币 " + GameState2.gold));
        list.addItem(new Row(null, "行动力 " + GameState2.power + "/" + GameState2.maxPower));
        list.addItem(new Row(null, "蜀 " + GameState2.resource1 + "  魏 " + GameState2.resource2
                + "  吴 " + GameState2.resource3 + "  群 " + GameState2.resource4));
        setContent(list);
    }

    /** Replaces the shown tab, keeping the formation first if that was the one shown. */
    private void setContent(Widget widget) {
        if (content != null) {
            // Must run before the old tab is released, so the dragged order is read from a live
            // panel.
            keepFormation();
            removeChild(content);
            content.release();
        }
        content = widget;
        // Every tab starts 215 pixels below the frame top.
        content.offsetY = 215;
        addChild(content);
    }

    private void keepFormation() {
        if (content instanceof TeamEditPanel) {
            ArrayList heroes = ((TeamEditPanel) content).formation.getCardList();
            for (int i = 0; i < heroes.size(); i++) {
                // A card's position in the list becomes its equipped slot index.
                GameState2.setEquipped((Hero) heroes.get(i), i);
            }
        }
    }

    @Override
    public final void release() {
        // Leaving the screen from the team tab keeps its arrangement too, because release does not
        // go through setContent.
        keepFormation();
        super.release();
        instance = null;
    }

    @Override
    public final void onBack() {
        GraphicsUtil.replaceScene(new HomeScene());
    }

    /** One line of text for an entry of a tab. */
    private static final class Row extends DetailPanel {
        Row(Object owner, String text) {
            super(owner);
            addLabel(text);
            setWidth(460);
            setHeight(100);
        }
    }
}
