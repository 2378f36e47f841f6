/*
 * Home-screen button handler that replaces the current scene with a new warrior list screen on
 * every tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class QuestListener implements ItemListener {
	
	final HomeScene parent;

	QuestListener(HomeScene main) {
		parent = main;
	}
	
	@Override
	public final void onItem(Widget sender) {
		GraphicsUtil.replaceScene(new WarriorListScreen());
	}
}
