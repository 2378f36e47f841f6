package com.drararo.game.sdk;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import com.drararo.game.net.ConnectionManager;
import com.drararo.game.net.ImConnection;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.ToastUtil;

/**
 * Connects to the chat server and authenticates (frame 5: the user's tag and id, the ticket of the
 * address reply and the agents who served the user before). The server answers with an AuthResult.
 */
final class AuthCallback implements Runnable {
	final ServiceSystemActivity activity;

	AuthCallback(ServiceSystemActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs off the main thread, because open blocks on the connect for up to 20 seconds.
	 */
	public final void run() {
		ServerParams params = activity.serverParams;
		try {
			ImConnection connection = ConnectionManager.getInstance().open(activity.getApplicationContext(), params.dns,
					params.port);
			// The screen holds the connection before any answer to the authentication can arrive.
			activity.handler.obtainMessage(ReplyHandler.CONNECTED, connection).sendToTarget();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The server reads frame 5 fields in this order: tag, user id, ticket, agent ids.
			out.writeByte(5);
			out.writeUTF(activity.serviceTag);
			out.writeInt(activity.serviceId);
			// writeUTF throws on null, so a missing ticket or missing ids go out as empty strings.
			out.writeUTF(params.extra == null ? "" : params.extra);
			String ids = ToastUtil.getServiceIds(activity);
			out.writeUTF(ids == null ? "" : ids);
			connection.send(bytes.toByteArray());
		} catch (IOException e) {
			DebugLog.logValue("im connect: " + e.getMessage());
			// Any connect or send failure reaches the screen as FAILED.
			activity.handler.sendEmptyMessage(ReplyHandler.FAILED);
		}
	}
}
