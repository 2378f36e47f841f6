/*
 * Closes the confirm dialog it was built with when its item fires, then queues the one-byte
 * command 0x04 through GameView.sendCommand.
 */
package sandy.king;

import sandy.king.callback.ItemListener;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.Widget;

final class DialogResultListener implements ItemListener {

	final GameView gameView;
	private final ConfirmDialog dialog;

	DialogResultListener(GameView gameView, ConfirmDialog dialog) {
		this.gameView = gameView;
		this.dialog = dialog;		
	}

	@Override
	public final void onItem(Widget w) {
		dialog.destroy();
		GameView.sendCommand((byte)0x04);
		
	}

}
