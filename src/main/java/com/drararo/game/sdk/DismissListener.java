package com.drararo.game.sdk;

import android.content.DialogInterface;

/**
 * The wait dialog of the blank type-6 page: closing it closes the page.
 */
final class DismissListener implements DialogInterface.OnDismissListener {

	final PersonalcenterActivity activity;

	DismissListener(PersonalcenterActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs however the dialog closes, by the back key or by dismiss(), so the blank page never
	 * stays open on its own.
	 */
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
