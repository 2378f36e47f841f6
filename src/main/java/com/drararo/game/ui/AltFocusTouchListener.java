/*
 * Touch listener that restyles the login panel's two inputs, giving the password input the
 * not-selected background and the account input the other one, and then lets the touch continue.
 */
package com.drararo.game.ui;

import android.view.MotionEvent;
import android.view.View;

import com.drararo.game.util.ResourceLoader;

final class AltFocusTouchListener implements View.OnTouchListener{
  final LoginPanel panel;

  AltFocusTouchListener(LoginPanel loginpanel) {
    panel = loginpanel;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent motionevent) {
    panel.passwordInput.setBackgroundDrawable(ResourceLoader.loadDrawable(panel.context, "input_not_selected.9.png"));
    panel.accountInput.setBackgroundDrawable(ResourceLoader.loadDrawable(panel.context, "chargebackgrd.9.png"));
    // Returning false leaves the event unconsumed, so the touched view still handles it as usual,
    // for example by taking focus.
    return false;
  }
}
