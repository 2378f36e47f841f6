/*
 * Confirms a promotion that is below 100% success. On tap it sends the merge request with
 * PromotionScreen's static selected card and materials plus the owner's computed cost, then
 * destroys the dialog it was built with.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class PromotionConfirmListener implements ItemListener {
	final PromotionScreen owner;
	private final ConfirmDialog confirmDialog;

	PromotionConfirmListener(PromotionScreen class1scene,
			ConfirmDialog confirmDialog) {
		super();
		owner = class1scene;
		this.confirmDialog = confirmDialog;
	}

	@Override
	public final void onItem(Widget w) {
		RequestSender.sendMergeCard(PromotionScreen.selectedCard,
				PromotionScreen.materials, owner.cost);
		confirmDialog.destroy();
	}
}
