package com.drararo.game.net;

import android.content.Context;
import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Socket;

import com.drararo.game.net.packet.AuthResult;
import com.drararo.game.net.packet.DownMessage;
import com.drararo.game.util.DebugLog;

/**
 * One TCP session with the customer-service chat server. Every frame is a type byte and then its
 * fields (DataOutput form: UTF strings, big-endian numbers):
 * 0 AuthResult, 1 DownMessage, 2 TextMessage, 3 SessionPacket, 4 heartbeat (no fields),
 * 5 authentication {UTF tag, int userId, UTF ticket, UTF serviceIds},
 * 6 sign-in {UTF mobile, UTF pwdToken}.
 * Frames from the server are broadcast to the app as "com.drararo.sdk.im.msg" with the byte extra
 * "type" and, for 0 and 1, the packet as the extra "message", to holders of PERMISSION only.
 */
public final class ImConnection implements Runnable {

	public static final String ACTION_MESSAGE = "com.drararo.sdk.im.msg";
	/** The app's own signature permission: only the app sends and receives its chat broadcasts. */
	public static final String PERMISSION = "sandy.king.permission.IM";

	private final Context context;
	private final Socket socket;
	private final OutputStream output;

	ImConnection(Context context, String host, int port) throws IOException {
		this.context = context;
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), 20000);
		output = socket.getOutputStream();
	}

	public boolean isConnected() {
		return socket.isConnected() && !socket.isClosed();
	}

	public synchronized void send(byte[] data) throws IOException {
		output.write(data);
		output.flush();
	}

	public void close() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Reads frames until the server or close() ends the session. */
	public void run() {
		try {
			InputStream in = new BufferedInputStream(socket.getInputStream());
			while (true) {
				in.mark(1);
				int type = in.read();
				if (type < 0)
					break;
				in.reset();
				Serializable message = null;
				if (type == AuthResult.TYPE) {
					AuthResult result = new AuthResult();
					result.read(in);
					message = result;
				} else if (type == DownMessage.TYPE) {
					DownMessage down = new DownMessage();
					down.read(in);
					message = down;
				} else if (type == 4) {
					in.read();
				} else {
					DebugLog.logValue("im: unknown frame " + type);
					break;
				}
				Intent intent = new Intent(ACTION_MESSAGE);
				intent.setPackage(context.getPackageName());
				intent.putExtra("type", (byte) type);
				if (message != null)
					intent.putExtra("message", message);
				context.sendBroadcast(intent, PERMISSION);
			}
		} catch (IOException e) {
			DebugLog.logValue("im: " + e.getMessage());
		} finally {
			close();
		}
	}
}
