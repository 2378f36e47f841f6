package com.drararo.game.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drararo.game.net.ImConnection;
import com.drararo.game.util.DebugLog;

/**
 * Hands the chat server's frames to the screen. On this app's 8 s alarm it sends a heartbeat while
 * connected, and connects again when an authenticated session has dropped.
 */
final class MessageReceiver extends BroadcastReceiver {
	final ServiceSystemActivity activity;

	MessageReceiver(ServiceSystemActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (ImConnection.ACTION_MESSAGE.equals(intent.getAction())) {
			activity.handleMessageIntent(intent);
			return;
		}
		// Alarm broadcasts for other packages are ignored; the extra must match this app's package
		// name.
		if (!activity.pkgName.equals(intent.getStringExtra("packageName")))
			return;
		ImConnection connection = activity.imConnection;
		if (connection != null && connection.isConnected()) {
			try {
				// Cleared before sending, so it shows whether a reply has arrived since this
				// heartbeat.
				activity.heartbeatReceived = false;
				// A single byte 4 is the heartbeat frame.
				connection.send(new byte[] { 4 });
			} catch (Exception e) {
				DebugLog.logValue("im heartbeat: " + e.getMessage());
			}
		} else if (activity.authState == 1 && !activity.requestingAddress) {
			// a ticket is good for one authentication, so the address is asked for again
			activity.authState = -1;
			activity.requestIpAndPort();
		}
	}
}
