package sandy.king.screen;

import java.util.Vector;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.SlotList;
import sandy.king.model2.UnitSlot;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.ui.Button2;
import sandy.king.ui.Container;
import sandy.king.ui.RevivePanel;
import sandy.king.ui.Widget;

/**
 * Layer between the two rounds of a stage: the player's cards in their slots, the fallen ones
 * revivable one tap each (ReviveCard, the cost doubling each time), and a button that sends the
 * second round; its reply calls start().
 */
public final class BattlePanel extends Container implements ItemListener {
    public static BattlePanel instance = null;
    private Vector slots = null;
    private RevivePanel[] panels = null;
    private Button2 nextButton = null;
    private int reviveCount = 0;

    public BattlePanel(SlotList team) {
        super(29, true, true);
        // Static so the ReviveCard and second-round replies can reach the open panel; start clears
        // it.
        instance = this;
        slots = team.getItems();
        // There is one revive panel per slot at the same index, and revive relies on that pairing.
        panels = new RevivePanel[slots.size()];
        for (int i = 0; i < panels.length; i++) {
            UnitSlot slot = (UnitSlot) slots.elementAt(i);
            int pos = slot.getPosition();
            panels[i] = new RevivePanel(slot.getSkill(), pos);
            // Each panel is placed 200 pixels below the formation screen's position for that slot.
            panels[i].setPosition(FormationPanel.SLOT_POSITIONS[pos][0], FormationPanel.SLOT_POSITIONS[pos][1] + 200);
            // Only fallen cards can be tapped for a revive.
            panels[i].setActive(slot.isDead());
            addChild(panels[i]);
        }
        nextButton = new Button2(GraphicsUtil.loadSprite("确定文字"), GraphicsUtil.loadSprite("出售按钮1"), GraphicsUtil.loadSprite("出售按钮2"));
        nextButton.offsetX = GameView.centerX - nextButton.getWidth() / 2;
        nextButton.offsetY = 620;
        nextButton.setListener(this);
        addChild(nextButton);
    }

    @Override
    public final boolean onRelease(int x, int y) {
        for (int i = 0; i < panels.length; i++) {
            if (panels[i].isActive() && panels[i].contains(x, y)) {
                ApiRequest request = ApiFactory.createRequest("ReviveCard");
                // The attachments carry the team position and the revive number for the reply; the
                // first revive is number 1.
                request.addAttachment(new Integer(panels[i].getIndex()));
                request.addAttachment(new Integer(reviveCount + 1));
                request.addParam("CardBagID", panels[i].getCard().getName());
                GraphicsUtil.sendRequest(request);
                return true;
            }
        }
        // Every release is consumed, hit or not, so taps never reach the layers below.
        return true;
    }

    @Override
    public final void onItem(Widget widget) {
        if (nextButton == widget) {
            StageEnterEvent.sendStartDungeon(2);
        }
    }

    /**
     * ReviveCard's reply: the card in team position pos fights again in the second round.
     */
    public final void revive(int pos) {
        // Counted only when the reply arrives, so the next request's number follows the revives
        // that went through.
        reviveCount++;
        for (int i = 0; i < panels.length; i++) {
            // Matched by team position, not by array index.
            if (panels[i].getIndex() == pos) {
                panels[i].setActive(false);
                ((UnitSlot) slots.elementAt(i)).setDead(false);
            }
        }
    }

    /**
     * The second round's reply has loaded its battle: close the panel and show it.
     */
    public final void start() {
        destroy();
        instance = null;
        GameView.sendCommand((byte) 20);
    }
}
