package sandy.king.ui.item;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.PlayerInfo;
import sandy.king.screen.MailComposeScene;
import sandy.king.ui.Button2;
import sandy.king.ui.Widget;

/**
 * A friend to write to; tapping the row opens a new mail to that friend (by PlayerInfo's player
 * id).
 */
public final class MailItemView extends AllyItemView implements ItemListener {
    public MailItemView(PlayerInfo player) {
        super(player);
        // An imageless 460 by 100 button on top of the row catches the tap for the whole row.
        Button2 hotSpot = new Button2(460, 100);
        hotSpot.setListener(this);
        addChild(hotSpot);
    }

    @Override
    public final void onItem(Widget w) {
        PlayerInfo player = (PlayerInfo) getOwner();
        // Uses the friend's name and player id from the PlayerInfo the row was built with.
        GraphicsUtil.replaceScene(new MailComposeScene(player.getName(), player.getId(), 0));
    }
}
