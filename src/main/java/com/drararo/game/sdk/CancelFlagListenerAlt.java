/*
 * Sets the LoginTask's cancelled flag when its dialog is cancelled; it sets the same flag as
 * CancelFlagListener, registered as a separate instance.
 */
package com.drararo.game.sdk;

import android.content.DialogInterface;

final class CancelFlagListenerAlt implements DialogInterface.OnCancelListener {

	final LoginTask task;
	final LoginActivity activity;
	
	CancelFlagListenerAlt(LoginTask task, LoginActivity activity) {
		this.task = task;
		this.activity = activity;
	}
	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancelled = true;
	}

}
