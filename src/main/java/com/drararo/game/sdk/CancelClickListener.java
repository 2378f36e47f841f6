/*
 * Cancels the loading dialog when its cancel button is clicked, which fires whatever cancel
 * listener a task has set on that dialog.
 */
package com.drararo.game.sdk;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	final LoadingDialog dialog;
	final LoginActivity activity;
	
	CancelClickListener(LoadingDialog dialog, LoginActivity activity) {
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.dialog.cancel();
	}

}
