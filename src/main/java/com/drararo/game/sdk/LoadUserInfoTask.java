package com.drararo.game.sdk;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.BalanceRequest;
import com.drararo.game.entity.UserInfo;
import com.drararo.game.ui.LoadingDialogs;
import com.drararo.game.util.GameApiClient;
import com.drararo.game.util.StringUtil;
import com.drararo.game.util.ToastUtil;

import org.json.JSONObject;

/**
 * Loads the account centre's service addresses into DrararoAppService.serviceLinks, then resumes
 * the action that needed them: code 5 the contact page (id 5), 1 the forum (7), 2 the guides (8),
 * 3 the site (9), 4 the outside page (19).
 */
final class LoadUserInfoTask extends AsyncTask {

	/** The SDK server's channel message id of the service addresses. */
	static final byte REQUEST_USER_INFO = 17;

	final PersonalcenterActivity activity;
	final int code;
	Dialog dialog;

	LoadUserInfoTask(PersonalcenterActivity activity, int code) {
		this.activity = activity;
		this.code = code;
		dialog = LoadingDialogs.createWaitDialog(activity, "请稍等...", false);
	}

	protected Object doInBackground(Object[] params) {
		BalanceRequest request = new BalanceRequest();
		request.type = code;
		ApiResponse response = GameApiClient.getInstance(activity).getChannelMessage(REQUEST_USER_INFO, request);
		if (response == null || response.code != 0 || StringUtil.isEmpty(response.data))
			return null;
		try {
			UserInfo info = new UserInfo();
			info.fromJson(new JSONObject(response.data));
			return info;
		} catch (Exception e) {
			return null;
		}
	}

	protected void onPostExecute(Object result) {
		if (dialog.isShowing())
			dialog.dismiss();
		// The wait dialog is closed first, even when the page is already finishing.
		if (activity.isFinishing())
			return;
		UserInfo info = (UserInfo) result;
		// Indexed by code: slot 0 is unused, and slot 5 counts only when a service phone is also
		// given.
		String[] needed = {null, info == null ? null : info.forumUrl, info == null ? null : info.guideUrl,
				info == null ? null : info.siteUrl, info == null ? null : info.externalUrl,
				info == null || StringUtil.isEmpty(info.servicePhone) ? null : info.serviceQq};
		// ids[code] is the view id replayed through onClick; for example, code 2 replays id 8.
		int[] ids = {0, 7, 8, 9, 19, 5};
		if (code < 1 || code > 5 || StringUtil.isEmpty(needed[code])) {
			// a second load for the same empty address would never end
			ToastUtil.showToast(activity, "网站正在升级中，敬请关注...");
			return;
		}
		// Stored only once the needed address exists, so the replayed click finds it.
		DrararoAppService.serviceLinks = info;
		View view = new View(activity);
		view.setId(ids[code]);
		activity.onClick(view);
	}
}
