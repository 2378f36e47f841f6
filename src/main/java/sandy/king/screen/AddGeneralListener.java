/*
 * Listener for the card-frame button on the training screen: any item event, whatever widget fired
 * it, replaces the current scene with a fresh TrainHeroScreen.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.ui.Widget;

final class AddGeneralListener implements ItemListener
{
	final GeneralTrainScreen screen;//@warn: hold reference

	AddGeneralListener(
		GeneralTrainScreen screen_
	) {
		screen = screen_;
	}

	//ItemListener
	@Override
	public final void onItem(Widget widget)
	{
		GraphicsUtil.replaceScene(new TrainHeroScreen());
	}
}
