/*
 * When the attached view gains focus, toggles the game view's keyboard; losing focus does nothing.
 */
package sandy.king.ui;

import android.view.View;

import sandy.king.GameView;

final class FocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if (hasFocus) {
            GameView.toggleKeyboard();
        }
    }
}
