/*
 * Item handler for the low-balance notice opened by RequestSender.sendChatShowEmpty; it only
 * dismisses the dialog, so no show request is sent.
 */
package sandy.king.net2;

import sandy.king.callback.ItemListener;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class CardBagGoldCloseListener implements ItemListener { // CardBagGoldCloseListener
    private final ConfirmDialog dialog;

    CardBagGoldCloseListener(ConfirmDialog d) {
        dialog = d;
    }
    
    @Override
    public final void onItem(Widget component) {
        dialog.dismiss();
    }
}
