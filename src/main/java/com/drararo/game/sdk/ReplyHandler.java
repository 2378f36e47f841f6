/*
 * Turns the chat screen's background results into state on the main thread. A found address clears
 * requestingAddress and starts fetchServer, a connection is stored as imConnection, and a failure
 * clears the flag and shows a retry notice.
 */
package com.drararo.game.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drararo.game.net.ImConnection;

/**
 * Brings the results of the address request and of the connection back to the chat screen.
 */
final class ReplyHandler extends Handler {
	static final int ADDRESS_FOUND = 0;
	static final int CONNECTED = 1;
	static final int FAILED = 2;

	final ServiceSystemActivity activity;

	ReplyHandler(ServiceSystemActivity activity) {
		// Bound to the main looper so the activity's views can be touched from any sending thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case ADDRESS_FOUND:
			activity.requestingAddress = false;
			activity.fetchServer();
			break;
		case CONNECTED:
			activity.imConnection = (ImConnection) message.obj;
			break;
		case FAILED:
			activity.requestingAddress = false;
			activity.hideLoading();
			activity.showStatus("无法连接到服务器，请稍后重试...", true);
			break;
		}
	}
}
