/*
 * Home-screen button handler that replaces the current scene with a new chat screen on every tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class ShopListener implements ItemListener {
	
	final HomeScene parent;

	ShopListener(HomeScene main) {
		parent = main;
	}
	
	@Override
	public final void onItem(Widget sender) {
		GraphicsUtil.replaceScene(new ChatScreen());
	}
}
