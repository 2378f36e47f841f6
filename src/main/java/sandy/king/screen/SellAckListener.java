/*
 * Confirm handler for the quality warning dialog: it sends a sell request for whatever cards are
 * flagged at the moment of confirming, then destroys the dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class SellAckListener implements ItemListener {
	final SellConfirmListener2 parent;
	private final ConfirmDialog dialog;

	SellAckListener(SellConfirmListener2 sellConfirmListener2,
			ConfirmDialog confirmdialog) {
		parent = sellConfirmListener2;
		dialog = confirmdialog;
	}

	@Override
	public final void onItem(Widget widget) {
		RequestSender.sendSellCards(parent.screen.cardList.getFlaggedOwners());
		dialog.destroy();
	}
}
