/*
 * Item handler for the cost dialog opened by RequestSender.sendCardShow. It dismisses the dialog,
 * then sends a ChatShow of type 1 whose selection holds only the card given at construction.
 */
package sandy.king.net2;

import java.util.Vector;

import sandy.king.callback.ItemListener;
import sandy.king.model.Hero;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class CardChatConfirmListener implements ItemListener { // CardChatConfirmListener
    private final ConfirmDialog dialog;
    private final Hero card;

    CardChatConfirmListener(ConfirmDialog d, Hero c) {
        dialog = d;
        card = c;
    }
    
    @Override
    public final void onItem(Widget component) {
        dialog.dismiss();
        final Vector selected = new Vector();
        // The single card is the whole selection and travels as a request attachment.
        selected.add(card);
        RequestSender.sendChatShow(1, selected);
    }
}
