/*
 * Performs a quick login in the background and applies the reply on the UI thread. The constructor
 * chooses the dialog whose cancel marks the task cancelled: the login panel's dialog if it is
 * showing, otherwise a new LoadingDialog that it shows itself. On a zero response code, the
 * panel's fields are filled from DrararoAppService.currentAccount and the activity's post-login
 * handling runs. A null or failed reply shows a toast and sets isReady to false.
 */
package com.drararo.game.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.GameApiClient;

final class QuickLoginTask extends AsyncTask {

	final LoginActivity activity;
	boolean cancelled = false;
	Context context;
	LoadingDialog dl;
	
	QuickLoginTask(LoginActivity activity, Context ctx) {
		this.activity = activity;
		this.context = ctx;
		cancelled = false;
		// The constructor may show a dialog, so the task must be created on the UI thread.
		if (activity.loginPanel.loginDialog != null && activity.loginPanel.loginDialog.isShowing()) {
			activity.loginPanel.loginDialog.setOnCancelListener(new QuickLoginCancelListenerAlt(this, activity));
		} else {
			dl = new LoadingDialog(activity, ctx);
			dl.setOnCancelListener(new QuickLoginCancelListener(this, activity));
			dl.show();
		}
	}
	
	@Override
	protected final void onPreExecute() {

	}

	@Override
	protected final Object doInBackground(Object[] params) {
		GameApiClient client = GameApiClient.getInstance(context);
		return client.quickLogin();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		DebugLog.logValue("AsyncTask完成");
		// Once the task is cancelled, the reply is dropped, even a successful one, and the
		// progress and dialog are left as they are.
		if (cancelled) {
			DebugLog.logValue("已经取消快速登录");
			return;
		}
		activity.loginPanel.hideProgress();
		if (dl != null && dl.isShowing()) {
			dl.cancel();
		}
		if (response != null) {
			if (response.code == 0) {
				activity.loginPanel.setAccount(DrararoAppService.currentAccount.username);// 有效登录成功，刷新界面
				activity.loginPanel.setPassword(DrararoAppService.currentAccount.password);// 有效登录成功，刷新界面
				LoginActivity.onPostLogin(activity, response);
			} else {
				LoginActivity.postToast(activity, "快速登录失败");
				DrararoAppService.isReady = false;
			}
		} else {
			LoginActivity.postToast(activity, "快速登录失败");
			DrararoAppService.isReady = false;
		}
	}

}
