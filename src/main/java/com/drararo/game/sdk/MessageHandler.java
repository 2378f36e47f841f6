package com.drararo.game.sdk;

import android.os.Handler;
import android.os.Message;

import com.drararo.game.adapter.ImageAdapter;
import com.drararo.game.entity.AppInfoDetail;
import com.drararo.game.ui.GameDetailView;
import com.drararo.game.util.ToastUtil;

/**
 * Takes NetworkCallback's answer on the main thread: the detail page of the chosen game, or a
 * notice when it could not be loaded.
 */
final class MessageHandler extends Handler {

	final PersonalcenterActivity activity;

	MessageHandler(PersonalcenterActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		// The wait dialog is closed before either outcome, failure included.
		if (activity.dialog != null && activity.dialog.isShowing()) {
			activity.dialog.dismiss();
		}
		// msg.what is not checked; every message is taken as NetworkCallback's detail or null.
		AppInfoDetail detail = (AppInfoDetail) msg.obj;
		// A finishing page gets the same failure notice instead of a new view.
		if (detail == null || activity.isFinishing()) {
			ToastUtil.showToast(activity, "获取游戏信息失败，请稍后再试");
			return;
		}
		GameDetailView view = new GameDetailView(activity, activity.selectedItem, detail);
		view.setClickListener(activity);
		view.setAdapter(new ImageAdapter(activity, activity.selectedItem.id, detail.screenshots));
		activity.subPage = view;
		activity.pushView(view);
	}
}
