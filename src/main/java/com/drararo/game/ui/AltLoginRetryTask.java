/*
 * Delayed retry for the alternative login: it re-runs the panel's click handling for
 * altLoginButton, but only while the login dialog is still shown and the network is available.
 */
package com.drararo.game.ui;

import com.drararo.game.util.NetworkUtils;
import com.drararo.game.util.ToastUtil;

final class AltLoginRetryTask implements Runnable{
  final LoginPanel panel;

  AltLoginRetryTask(LoginPanel loginpanel) {
    panel = loginpanel;
  }

  @Override
  public final void run() {
    // A dismissed or never-created dialog means the login attempt was cancelled, so the retry
    // quietly does nothing.
    if (panel.loginDialog == null || !panel.loginDialog.isShowing())
      return;
    if (!NetworkUtils.isNetworkAvailable(panel.context)) {
    	ToastUtil.showToast(panel.context, "网络连接失败，请检查网络设置");
      panel.loginDialog.cancel();
    } else {
      panel.onClick(panel.altLoginButton);
    }
  }
}
