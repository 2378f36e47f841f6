/*
 * Confirm action for the dialog ShopScreen shows before buying power: on the dialog's item event
 * it calls RequestSender.sendBuyPower, then destroys the same dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class ConfirmBuyListener2
implements ItemListener
{

    ConfirmBuyListener2(final ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItem(final Widget who) {
        RequestSender.sendBuyPower();
        this.dialog.destroy();
    }

    private final ConfirmDialog dialog;
}
