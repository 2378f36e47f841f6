package com.drararo.game.ui;

import android.content.DialogInterface;

/**
 * Confirms the deletion of the game's download: the job is cancelled and the buttons come back.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {

	final GameDetailView owner;

	ConfirmListener(GameDetailView owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (owner.currentTask != null) {
			owner.currentTask.cancel();
			// Cleared before refreshState, so the buttons are drawn without a job.
			owner.currentTask = null;
		}
		owner.refreshState();
		dialog.dismiss();
	}
}
