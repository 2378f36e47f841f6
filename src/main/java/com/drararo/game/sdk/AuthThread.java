package com.drararo.game.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.drararo.game.net.ImConnection;
import com.drararo.game.util.DebugLog;

/**
 * Signs in with the IM account and token the AuthResult gave (frame 6); from then on the server
 * delivers the agent's messages, those kept while the user was away first.
 */
final class AuthThread extends Thread {
	final ServiceSystemActivity activity;
	final String mobile;
	final String pwdToken;

	AuthThread(ServiceSystemActivity activity, String mobile, String pwdToken) {
		this.activity = activity;
		this.mobile = mobile;
		this.pwdToken = pwdToken;
	}

	@Override
	public final void run() {
		ImConnection connection = activity.imConnection;
		// Without a connection there is no sign-in; the thread just ends.
		if (connection == null)
			return;
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(6);
			// writeUTF throws on null, so both mobile and pwdToken must be set.
			out.writeUTF(mobile);
			out.writeUTF(pwdToken);
			connection.send(bytes.toByteArray());
		} catch (IOException e) {
			// A send failure is only logged; the screen is not told.
			DebugLog.logValue("im sign-in: " + e.getMessage());
		}
	}
}
