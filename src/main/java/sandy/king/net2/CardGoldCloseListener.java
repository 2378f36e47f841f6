/*
 * Item handler for the low-balance notice opened by RequestSender.sendCardShow; it only dismisses
 * the dialog, and nothing is sent.
 */
package sandy.king.net2;

import sandy.king.callback.ItemListener;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class CardGoldCloseListener implements ItemListener { // CardGoldCloseListener
    private final ConfirmDialog dialog;

    CardGoldCloseListener(ConfirmDialog d) {
        dialog = d;
    }
    
    @Override
    public final void onItem(Widget component) {
        dialog.dismiss();
    }
}
