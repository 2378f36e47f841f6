/*
 * Confirm action for the dialog that ShopScreen opens from its general button: on the dialog's
 * item event it asks RequestSender to send the card-bag purchase, then destroys that dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class BuyGeneralsListener
implements ItemListener
{
    final ShopScreen shop;

    BuyGeneralsListener(final ShopScreen shop, final ConfirmDialog dialog) {
        this.shop = shop;
        this.dialog = dialog;
    }

    @Override
    public final void onItem(final Widget who) {
        RequestSender.sendBuyCardBag();
        this.dialog.destroy();
    }

    private final ConfirmDialog dialog;
}
