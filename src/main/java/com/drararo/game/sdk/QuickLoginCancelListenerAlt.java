/*
 * Sets the QuickLoginTask's cancelled flag when it is attached to the login panel's own dialog,
 * which was already showing when the task began.
 */
package com.drararo.game.sdk;

import android.content.DialogInterface;

final class QuickLoginCancelListenerAlt implements DialogInterface.OnCancelListener {

	final QuickLoginTask task;
	final LoginActivity activity;
	
	QuickLoginCancelListenerAlt(QuickLoginTask task, LoginActivity activity) {
		this.task = task;
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}

}
