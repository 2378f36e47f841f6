package com.drararo.game.ui;

import android.view.MotionEvent;
import android.view.View;

import com.drararo.game.util.ResourceLoader;

/**
 * Touch listener for the account input: swaps the backgrounds of the account
 * and password inputs when the account input is touched.
 */
final class FocusTouchListener implements View.OnTouchListener{
  final LoginPanel panel;

  FocusTouchListener(LoginPanel loginpanel) {
    panel = loginpanel;
  }

  /**
   * Returning false leaves the touch unconsumed, so the input still gains focus and opens the
   * keyboard after the backgrounds swap.
   */
  @Override
  public final boolean onTouch(View view, MotionEvent motionevent) {
    // The touched account input gets the "not selected" nine-patch and the password input gets the
    // other one.
    panel.accountInput.setBackgroundDrawable(ResourceLoader.loadDrawable(panel.context, "input_not_selected.9.png"));
    panel.passwordInput.setBackgroundDrawable(ResourceLoader.loadDrawable(panel.context, "chargebackgrd.9.png"));
    return false;
  }
}
