package com.drararo.game.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Passes an order's gateway parameters through to the card gateway (the address GameApiClient's
 * card payment uses) on a worker thread; the reply lines, or null on failure, go to the handler as
 * Message.obj.
 */
public final class RemoteRequest {

	/**
	 * Returns at once. The handler gets what 0 with the lines; null means a non-200 status or any
	 * exception; an empty list means a 200 with no body.
	 */
	public void send(final String params, final Activity activity, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				List lines = null;
				try {
					// A system property, when set, replaces the gateway address. params is
					// appended as given, so it must already be URL-encoded.
					URL url = new URL(System.getProperty("drararo.yeepay.url",
							"https://www.yeepay.com/app-merchant-proxy/command.action") + "?" + params);
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setConnectTimeout(20000);
					connection.setReadTimeout(60000);
					if (connection.getResponseCode() == 200) {
						lines = new ArrayList();
						BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
						for (String line; (line = reader.readLine()) != null;)
							lines.add(line);
						reader.close();
					}
				} catch (Exception e) {
					lines = null;
				}
				handler.sendMessage(Message.obtain(handler, 0, lines));
			}
		}.start();
	}
}
