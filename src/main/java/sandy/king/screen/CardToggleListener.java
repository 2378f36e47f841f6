/*
 * Flips the checked state of the tapped hero entry in the sell screen's card list each time the
 * list reports a step at index i.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.ui.PagedGridView;
import sandy.king.ui.item.HeroItem;

final class CardToggleListener implements StepListener {
	final SellHeroScreen screen;

	CardToggleListener(SellHeroScreen sellHeroScreen) {
		screen = sellHeroScreen;
	}

	@Override
	public final void onStep(PagedGridView pagedgridview, int i) {
		HeroItem item = (HeroItem) screen.cardList.getChild(i);
		if (item.isChecked()) {
			item.setChecked(false);
		} else {
			item.setChecked(true);
		}
	}
}
