/*
 * Item handler for the cost dialog opened by RequestSender.sendChatShowEmpty. It dismisses the
 * dialog, then sends a ChatShow of type 3 with an empty selection through
 * RequestSender.sendChatShow.
 */
package sandy.king.net2;

import java.util.Vector;

import sandy.king.callback.ItemListener;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class CardBagBuyConfirmListener implements ItemListener { // CardBagBuyConfirmListener
    private final ConfirmDialog dialog;

    CardBagBuyConfirmListener(ConfirmDialog d) {
        dialog = d;
    }
    
    @Override
    public final void onItem(Widget component) {
        dialog.dismiss();
        // The Vector stays empty because a type 3 show carries no card or equipment.
        final Vector selected = new Vector();
        RequestSender.sendChatShow(3, selected);
    }
}
