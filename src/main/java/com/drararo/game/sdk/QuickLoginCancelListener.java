/*
 * Sets the QuickLoginTask's cancelled flag when the LoadingDialog that task created is cancelled,
 * so the task drops the login reply.
 */
package com.drararo.game.sdk;

import android.content.DialogInterface;

final class QuickLoginCancelListener implements DialogInterface.OnCancelListener {

	final QuickLoginTask task;
	final LoginActivity activity;
	
	QuickLoginCancelListener(QuickLoginTask task, LoginActivity activity) {
		this.task = task;
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}

}
