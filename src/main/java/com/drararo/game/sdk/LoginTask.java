/*
 * Runs the account login off the main thread and hands the outcome to LoginActivity: no response
 * or a non-zero code becomes a toast, while code 0 goes to onPostLogin. onPostExecute checks the
 * cancelled flag before anything else, so a cancelled task leaves the screen untouched.
 */
package com.drararo.game.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.GameApiClient;

/**
 * Signs in with an account name and password; a cancelled task drops its result.
 */
final class LoginTask extends AsyncTask {

	final LoginActivity activity;
	boolean cancelled = false;
	Context context;
	String username;
	String password;
	/**
	 * Stays null when the panel's own dialog is reused, which is why onPostExecute tests it before
	 * cancelling.
	 */
	LoadingDialog dl;

	/**
	 * Reuses the login panel's wait dialog when it is showing; otherwise opens its own dialog.
	 */
	LoginTask(LoginActivity activity, Context ctx, String username, String password) {
		this.activity = activity;
		this.context = ctx;
		this.username = username;
		this.password = password;
		if (activity.loginPanel.loginDialog != null && activity.loginPanel.loginDialog.isShowing()) {
			activity.loginPanel.loginDialog.setOnCancelListener(new CancelFlagListenerAlt(this, activity));
		} else {
			dl = new LoadingDialog(activity, ctx);
			dl.setOnCancelListener(new CancelFlagListener(this, activity));
			dl.show();
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return GameApiClient.getInstance(context).login(username, password);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		// Checked before hiding progress, so no UI work is done for a dropped login.
		if (cancelled) {
			DebugLog.logValue("已经取消登录");
			return;
		}
		activity.loginPanel.hideProgress();
		if (dl != null && dl.isShowing()) {
			dl.cancel();
		}
		// Null stands for a request that got no reply at all.
		if (response == null) {
			LoginActivity.postToast(activity, "登录失败");
		} else if (response.code == 0) {
			LoginActivity.onPostLogin(activity, response);
		} else {
			LoginActivity.postToast(activity, "登录失败： " + response.message);
		}
	}
}
