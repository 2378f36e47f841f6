package com.drararo.game.sdk;

/**
 * Where the chat server is, as the address request answers it: host, port (-1 if not given), and
 * the ticket the server wants back when the client authenticates.
 */
final class ServerParams {
	final ServiceSystemActivity activity;
	String dns;
	int port = -1;
	/**
	 * The ticket is good for one authentication only.
	 */
	String extra;

	ServerParams(ServiceSystemActivity activity) {
		this.activity = activity;
	}
}
