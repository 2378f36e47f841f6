/*
 * Close listener that destroys the CardRevealScreen it was built with once that screen's
 * single-card detail view closes.
 */
package sandy.king.screen;

import sandy.king.callback.ItemListener;
import sandy.king.ui.Widget;

final class CardRevealCallback implements ItemListener {
	final CardRevealScreen adaptee;

	CardRevealCallback(CardRevealScreen adaptee) {
		this.adaptee = adaptee;
	}

	@Override
	public final void onItem(Widget w) {
		this.adaptee.destroy();
	}
}
