/*
 * Item handler for a ConfirmDialog. It dismisses the dialog first, then passes command byte 4 to
 * the shared GameView instance.
 */
package sandy.king.net2;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class ExitListener implements ItemListener { // ExitListener
    private final ConfirmDialog dialog;

    ExitListener(ConfirmDialog d) {
        dialog = d;
    }
    
    @Override
    public final void onItem(Widget component) {
        dialog.dismiss();
        GameView.instance.sendCommand((byte) 4);
    }
}
