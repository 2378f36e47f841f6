/*
 * Button callback for the left hero slot of PromotionScreen: a tap replaces the scene with a new
 * GeneralSelectScreen2, whichever widget fired.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class FirstAddListener implements ItemListener {
	final PromotionScreen owner;

	FirstAddListener(PromotionScreen class1scene) {
		super();
		owner = class1scene;
	}
	
	@Override
	public final void onItem(Widget w) {
		GraphicsUtil.replaceScene(new GeneralSelectScreen2());		
	}
}
