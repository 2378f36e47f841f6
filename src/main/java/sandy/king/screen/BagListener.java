/*
 * Home-screen button handler that replaces the current scene with a new generals screen on every
 * tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class BagListener implements ItemListener {
	final HomeScene parent;

	BagListener(HomeScene main) {
		parent = main;
	}
	
	@Override
	public final void onItem(Widget sender) {
		GraphicsUtil.replaceScene(new GeneralsScreen());
	}
}
