/*
 * Confirm action for a ConfirmDialog: when the dialog's item event fires, it sends a "BuyFriend"
 * request built by ApiFactory through GraphicsUtil.sendRequest, then destroys the dialog it was
 * given.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.net.ApiFactory;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class BuyFriendListener
implements ItemListener
{
    final ShopScreen shop;

    BuyFriendListener(final ShopScreen shop, final ConfirmDialog dialog) {
        this.shop = shop;
        this.dialog = dialog;
    }

    @Override
    public final void onItem(final Widget who) {
        GraphicsUtil.sendRequest(ApiFactory.createRequest("BuyFriend"));
        this.dialog.destroy();
    }

    private final ConfirmDialog dialog;
}
