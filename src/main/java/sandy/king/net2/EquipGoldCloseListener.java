/*
 * Item handler for the low-balance notice opened by RequestSender.sendEquipShow; it only dismisses
 * the dialog, and nothing is sent.
 */
package sandy.king.net2;

import sandy.king.callback.ItemListener;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class EquipGoldCloseListener implements ItemListener { // EquipGoldCloseListener
    private final ConfirmDialog dialog;

    EquipGoldCloseListener(ConfirmDialog d) {
        dialog = d;
    }
    
    @Override
    public final void onItem(Widget component) {
        dialog.dismiss();
    }
}
