/*
 * Home-screen button handler that replaces the current scene with a new equipment bag screen on
 * every tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class ArenaListener implements ItemListener {
	final HomeScene parent;

	ArenaListener(HomeScene question) {
		this.parent = question;
	}
	
	@Override
	public final void onItem(Widget sender) {
		GraphicsUtil.replaceScene(new EquipBagScreen());
	}
}
