/*
 * Handles a step on the promotion card grid by taking the owner of the stepped cell as a Hero,
 * storing it as PromotionScreen's selection, and only then replacing the scene with a new
 * PromotionScreen.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.ui.PagedGridView;

final class GeneralSelectListener implements StepListener
{
	final GeneralSelectScreen2 screen;//@warn: hold reference

	GeneralSelectListener(
		GeneralSelectScreen2 screen_
	) {
		screen = screen_;
	}

	//StepListener
	@Override
	public final void onStep(PagedGridView gridView, int index)
	{
		PromotionScreen.selectCard((Hero)gridView.getChild(index).getOwner());
		GraphicsUtil.replaceScene(new PromotionScreen());
	}
}
