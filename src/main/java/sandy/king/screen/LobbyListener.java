/*
 * Home-screen button handler that replaces the current scene with a new FriendPowerPanel on every
 * tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class LobbyListener implements ItemListener {
	
	final HomeScene parent;

	LobbyListener(HomeScene main) {
		parent = main;
	}
	
	@Override
	public final void onItem(Widget sender) {
		GraphicsUtil.replaceScene(new FriendPowerPanel());
	}
}
