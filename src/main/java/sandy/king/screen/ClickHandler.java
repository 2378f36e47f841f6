/*
 * Listens for an item event on a confirm dialog: any event sends the buy-power request and then
 * destroys that dialog; the owner event is only stored.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class ClickHandler implements ItemListener {

	final DungeonEvent owner;

	private final ConfirmDialog panel;

	ClickHandler(DungeonEvent owner, ConfirmDialog panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public final void onItem(Widget widget) {
		RequestSender.sendBuyPower();
		panel.destroy();
	}
}
