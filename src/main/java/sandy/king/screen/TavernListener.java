package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model2.GameState2;
import sandy.king.net.ApiFactory;
import sandy.king.ui.Widget;

final class TavernListener implements ItemListener {
	
	final HomeScene parent;

	TavernListener(HomeScene main) {
		parent = main;
	}
	
	@Override
	public final void onItem(Widget sender) {
		// The panel opens straight away only after tavernCards has been loaded; otherwise the tavern
		// data is requested first.
		if(GameState2.tavernCards != null) {
			GraphicsUtil.replaceScene(new CardSelectPanel());
		} else {
			GraphicsUtil.sendRequest(ApiFactory.createRequest("GetTavern"));
		}
	}
}
