package com.drararo.game.sdk;

import com.drararo.game.util.GameApiClient;

/**
 * Loads the details of the game picked in the list, off the main thread, and hands them to the
 * activity's handler (null when the request failed).
 */
final class NetworkCallback implements Runnable {

	final PersonalcenterActivity activity;

	NetworkCallback(PersonalcenterActivity activity) {
		this.activity = activity;
	}

	public void run() {
		Object detail = GameApiClient.getInstance(activity).getAppInfo(activity.selectedItem);
		// Message 1 carries the detail, or null on failure; MessageHandler reads only obj.
		activity.handler.obtainMessage(1, detail).sendToTarget();
	}
}
