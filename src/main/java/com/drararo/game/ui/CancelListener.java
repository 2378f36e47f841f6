package com.drararo.game.ui;

import android.content.DialogInterface;

/**
 * Keeps the game's download when its deletion is declined.
 */
final class CancelListener implements DialogInterface.OnClickListener {

	final GameDetailView owner;

	CancelListener(GameDetailView owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the download job and the buttons are left as they were.
		dialog.dismiss();
	}
}
