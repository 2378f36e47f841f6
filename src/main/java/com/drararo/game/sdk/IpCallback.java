package com.drararo.game.sdk;

import com.drararo.game.util.GameApiClient;

/**
 * Asks the SDK for the chat server's address, then lets the screen connect or tell the failure.
 */
final class IpCallback implements Runnable {
	final ServiceSystemActivity activity;

	IpCallback(ServiceSystemActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		String reply = GameApiClient.getInstance(activity).getAddressInfo();
		// serverParams is set before the message goes out, so the handler already sees it.
		activity.serverParams = activity.parseServerParams(reply);
		// Called off the main thread; the result reaches the screen only through the handler.
		activity.handler.sendEmptyMessage(activity.hasServerParams() ? ReplyHandler.ADDRESS_FOUND : ReplyHandler.FAILED);
	}
}
