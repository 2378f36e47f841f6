/*
 * Home-screen button handler that opens the script-mode screen, but only when the player's deck
 * holds at least one entry.
 */
package sandy.king.screen;

import sandy.king.GameView;
import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.ui.Widget;

final class ArenaEntryListener implements ItemListener {

	final HomeScene parent;

	ArenaEntryListener(HomeScene home) {
		this.parent = home;
	}
	
	@Override
	public final void onItem(Widget sender) {
		// An empty deck shows a message and leaves the current scene in place.
		if(GameState2.deck.size() == 0) {
			GameView.showMessage("请先配置我方队伍再进入沙场!");
			return;
		}
		GraphicsUtil.replaceScene(new ScriptModeScreen());
	}
}
