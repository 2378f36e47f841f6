/*
 * Forwards any item event from a dialog's back button to the owning DialogFrame's onBack.
 */
package sandy.king.ui;

import sandy.king.callback.ItemListener;

final class BackButtonListener implements ItemListener {
    final DialogFrame owner;

    BackButtonListener(final DialogFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void onItem(final Widget widget) {
        this.owner.onBack();
    }
}
