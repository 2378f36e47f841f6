/*
 * Grid step callback for WarriorListScreen: it takes the grid child at index s, casts that child's
 * owner to Hero and opens a GeneralDetailScreen for it.
 */
package sandy.king.screen;

import sandy.king.callback.StepListener;
import sandy.king.model.Hero;
import sandy.king.ui.PagedGridView;

final class WarriorClickListener implements StepListener {
	final WarriorListScreen owner;

	WarriorClickListener(WarriorListScreen class1scene) {
		super();
		owner = class1scene;
	}

	@Override
	public final void onStep(PagedGridView listView, int s) {
		Hero userCard = (Hero) listView.getChild(s).getOwner();
		new GeneralDetailScreen(userCard).show();
	}
}
