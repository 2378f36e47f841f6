/*
 * Handles a tap in the training hero list: the tapped slot's hero is stored as
 * GeneralTrainScreen's selected card before a new GeneralTrainScreen replaces the scene.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.model.Hero;
import sandy.king.ui.PagedGridView;

/**
 * 武将上设置选择监听器
 */
final class TrainHeroListener implements StepListener {
	final TrainHeroScreen screen;

	TrainHeroListener(TrainHeroScreen trainHeroScreen) {
		screen = trainHeroScreen;
	}

	@Override
	public final void onStep(PagedGridView grid, int i) {
		Hero card = (Hero) grid.getChild(i).getOwner();
		GeneralTrainScreen.selectCard(card);
		GraphicsUtil.replaceScene(new GeneralTrainScreen());
	}
}
