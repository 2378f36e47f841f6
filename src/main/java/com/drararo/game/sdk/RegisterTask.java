/*
 * Registers the given user name and password in the background while showing a LoadingDialog with
 * a registering message. The constructor creates and shows that dialog, so it must run on the UI
 * thread. If the dialog was cancelled, the reply is dropped. Otherwise the dialog closes, and a
 * zero code goes to the activity's post-login handling. Any other code shows the server's message
 * in a toast, and a null reply shows a plain failure toast.
 */
package com.drararo.game.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.GameApiClient;

final class RegisterTask extends AsyncTask {

	final LoginActivity activity;
	boolean cancelled = false;
	Context context;
	String username;
	String password;
	LoadingDialog dl;
	
	RegisterTask(LoginActivity activity, Context ctx, String username, String password) {
		this.activity = activity;
		this.context = ctx;
		this.username = username;
		this.password = password;
		dl = new LoadingDialog(activity, this.context);
		dl.setMessage("正在注册...");
		cancelled = false;
		dl.setOnCancelListener(new RegisterCancelListener(this, activity));
		dl.show();
	}

	@Override
	protected final void onPreExecute() {
		
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		GameApiClient client = GameApiClient.getInstance(context);
		return client.register(username, password);
	}

	@Override
	protected final void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		if (cancelled) {
			DebugLog.logValue("已经取消注册");
			return;
		}
		if (dl != null && dl.isShowing()) {
			dl.cancel();
		}
		if (response != null) {
			if (response.code == 0) {
				LoginActivity.onPostLogin(activity, response);
			} else {
				LoginActivity.postToast(activity, "注册失败： " + response.message);
			}
		} else {
			LoginActivity.postToast(activity, "注册失败");
		}
	}

}
