/*
 * Home-screen button handler that sends a quest list request, with the flags true and false, on
 * every tap.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Widget;

final class BattleListener implements ItemListener {
	
	final HomeScene parent;

	BattleListener(HomeScene main) {
		parent = main;
	}
	
	@Override
	public final void onItem(Widget sender) {
		RequestSender.sendQuestList(true, false);
	}
}
