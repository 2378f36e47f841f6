/*
 * Runs an auto-login off the UI thread. It fetches base info and parses it into the shared
 * DrararoAppService.sdkConfig, and it asks the server for a user name and password when the config
 * lacks either. The constructor only creates the wait dialog. On success, onPostExecute builds a
 * LoginSuccessView from the config's credentials, makes the activity its button listener and shows
 * it. On failure it shows a retry toast.
 */
package com.drararo.game.sdk;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.BalanceRequest;
import com.drararo.game.ui.LoginSuccessView;
import com.drararo.game.ui.LoadingDialogs;
import com.drararo.game.util.GameApiClient;
import com.drararo.game.util.StringUtil;
import com.drararo.game.util.ToastUtil;

import org.json.JSONObject;

final class AutoLoginTask extends AsyncTask {
	
	final LoginActivity activity;
	private Context context;
	private Dialog waitDialog;

	public AutoLoginTask(LoginActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
		waitDialog = LoadingDialogs.createWaitDialog(context, "请稍等...", true);
	}

	/**
	 * Returns true only when the config has the SMS text and number, the user name and password; any
	 * exception gives false.
	 */
	private Boolean doLogin() {
		GameApiClient client = GameApiClient.getInstance(context);
		ApiResponse resp = client.fetchBaseInfo();
		// A null response or any nonzero code returns before parsing, so sdkConfig keeps whatever
		// it held from an earlier run.
		if (resp == null || resp.code != 0) {
			return false;
		}
		String sdkText;
		try {
			// Parsing replaces the shared static config, so every later read of sdkConfig sees
			// this server's data.
			DrararoAppService.parseSdkConfig(resp.data);
			if (DrararoAppService.sdkConfig == null || StringUtil.isEmpty(DrararoAppService.sdkConfig.smsContent)
					|| StringUtil.isEmpty(DrararoAppService.sdkConfig.smsNumber)) {
				return false;
			}
			// Fetches the user name and password only when either is missing from the base config.
			if (StringUtil.isEmpty(DrararoAppService.sdkConfig.userName) || StringUtil.isEmpty(DrararoAppService.sdkConfig.password)) {
				BalanceRequest request = new BalanceRequest();
				request.type = 3;
				request.params = "{a:''}";
				ApiResponse response = client.loadUser(request);
				if (response != null && response.code == 0) {
					// The reply's data is parsed as JSON, and its "b" and "c" fields are written
					// into the shared config as user name and password.
					sdkText = response.data.toString();
					JSONObject jObj = new JSONObject(sdkText);
					// getString throws JSONException when a key is absent, and the catch below
					// turns that into false.
					DrararoAppService.sdkConfig.userName = jObj.getString("b");
					DrararoAppService.sdkConfig.password = jObj.getString("c");
					if (StringUtil.isEmpty(DrararoAppService.sdkConfig.userName) || StringUtil.isEmpty(DrararoAppService.sdkConfig.password)) {
						return false;
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return doLogin();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Boolean loginResult = (Boolean) result;
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
		// The unboxing here cannot throw, because doLogin returns true or false on every path and
		// never null.
		if (loginResult == true) {
			activity.quickLoginView = new LoginSuccessView(context, DrararoAppService.sdkConfig.userName, DrararoAppService.sdkConfig.password);
			activity.quickLoginView.setButtonClickListener(activity);
			waitDialog.cancel();
			activity.showView(activity.quickLoginView);
		} else {
			ToastUtil.showToast(context, "请稍后重试..");
		}
	}

}
