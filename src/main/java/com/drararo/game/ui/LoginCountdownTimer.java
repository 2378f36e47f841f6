/*
 * Countdown timer that runs for 4 seconds with 1-second ticks and writes the remaining whole
 * seconds into the wait dialog's countdown text. It does nothing when it finishes.
 */
package com.drararo.game.ui;

import android.os.CountDownTimer;

import com.drararo.game.util.DebugLog;

final class LoginCountdownTimer extends CountDownTimer{
  final LoginWaitDialog dialog;
  final LoginPanel owner;

  LoginCountdownTimer(LoginWaitDialog loginwaitdialog, LoginPanel loginpanel) {
    super(4000L, 1000L);
    dialog=loginwaitdialog;
    owner=loginpanel;
  }

  /**
   * Nothing happens at the end, so the text keeps its last tick value until other code, such as
   * showLoggingInState, replaces it.
   */
  @Override
  public final void onFinish() {
  }

  @Override
  public final void onTick(final long millisUntilFinished) {
    // Integer division floors the remaining time, for example 2998 ms shows as 2, so the number
    // shown is usually one less than the true seconds left.
    dialog.countdownText.setText("剩下" + millisUntilFinished / 1000L + "秒自动登录游戏");
    DebugLog.logValue("倒计时-------------->"+(millisUntilFinished / 1000L));
  }
}
