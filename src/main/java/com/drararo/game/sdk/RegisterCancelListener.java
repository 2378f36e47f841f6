/*
 * Sets the RegisterTask's cancelled flag when its registering dialog is cancelled, so the task
 * ignores the server's reply.
 */
package com.drararo.game.sdk;

import android.content.DialogInterface;

final class RegisterCancelListener implements DialogInterface.OnCancelListener {

	final RegisterTask task;
	final LoginActivity activity;
	
	RegisterCancelListener(RegisterTask task, LoginActivity activity) {
		this.task = task;
		this.activity = activity;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}

}
