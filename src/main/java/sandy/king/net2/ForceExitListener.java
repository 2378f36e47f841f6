/*
 * Item handler for a ConfirmDialog. It dismisses the dialog, then passes command byte 99 to
 * GameView.instance; it differs from ExitListener only in that byte.
 */
package sandy.king.net2;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class ForceExitListener implements ItemListener { // ForceExitListener
    private final ConfirmDialog dialog;

    ForceExitListener(final ConfirmDialog d) {
        dialog = d;
    }
    
    @Override
    public final void onItem(final Widget component) {
        dialog.dismiss();
        GameView.instance.sendCommand((byte) 99);
    } // onItem
}
