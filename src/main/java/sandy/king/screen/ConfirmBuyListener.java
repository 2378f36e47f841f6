/*
 * Handles the action-point purchase dialog opened by BattleMapScreen: any item event sends the buy
 * request and then destroys that dialog.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class ConfirmBuyListener implements ItemListener {

	private final ConfirmDialog confirmDialog;

	final BattleMapScreen owner;

	ConfirmBuyListener(BattleMapScreen battlemapscreen, ConfirmDialog confirmdialog) {
		owner = battlemapscreen;
		confirmDialog = confirmdialog;
	}

	// 购买行动力并关闭对话框
	@Override
	public final void onItem(Widget widget) {
		// The map screen itself is not rebuilt here.
		RequestSender.sendBuyPower();
		confirmDialog.destroy();
	}

}
