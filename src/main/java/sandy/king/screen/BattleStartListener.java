package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.model2.GameState2;
import sandy.king.net2.RequestSender;
import sandy.king.ui.Widget;

final class BattleStartListener implements ItemListener {
	
	final HomeScene parent;

	BattleStartListener(HomeScene main) {
		parent = main;
	}
	
	@Override
	public final void onItem(Widget sender) {
		// The cached monarch ranking is cleared before the rank list request so the reply does not
		// stack on it.
		GameState2.monarchRanks.removeAllElements();
		RequestSender.sendRankList(5);
	}
}
