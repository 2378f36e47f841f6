/*
 * Sets the LoginTask's cancelled flag when the dialog this listener is attached to is cancelled,
 * so the task can drop its result.
 */
package com.drararo.game.sdk;

import android.content.DialogInterface;

final class CancelFlagListener implements DialogInterface.OnCancelListener {
	
	final LoginTask task;
	final LoginActivity activity;
	
	CancelFlagListener(LoginTask task, LoginActivity activity) {
		this.task = task;
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.task.cancelled = true;
	}

}
