/*
 * Delayed retry for the main login: while the login dialog is still shown, it either reports a
 * network failure and cancels the dialog or re-runs the panel's click handling for loginButton.
 */
package com.drararo.game.ui;

import com.drararo.game.util.NetworkUtils;
import com.drararo.game.util.ToastUtil;

final class LoginRetryTask implements Runnable{
  final LoginPanel panel;

  LoginRetryTask(LoginPanel loginpanel) {
    panel = loginpanel;
  }

  @Override
  public final void run() {
    if (panel.loginDialog == null || !panel.loginDialog.isShowing())
      return;
    if (!NetworkUtils.isNetworkAvailable(panel.context)) {
    	// When the network is down, the dialog is cancelled instead of retrying, so this task does
    	// not keep calling itself.
    	ToastUtil.showToast(panel.context, "网络连接失败，请检查网络设置");
      panel.loginDialog.cancel();
    } else {
      panel.onClick(panel.loginButton);
    }
  }
}
