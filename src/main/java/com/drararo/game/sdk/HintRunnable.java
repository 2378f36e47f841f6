package com.drararo.game.sdk;

import android.view.View;

/**
 * Hides the chat intro that the first visit shows.
 */
final class HintRunnable implements Runnable {
	final ServiceSystemActivity activity;

	HintRunnable(ServiceSystemActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		// Changes a view, so it must run on the main thread.
		activity.chatView.introSection.setVisibility(View.GONE);
	}
}
