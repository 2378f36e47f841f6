/*
 * Holds the process-wide list of chat connections. open() connects a socket on the caller's
 * thread, records it and hands its read loop to a shared pool of reader threads. shutdown() closes
 * every recorded socket, which ends their read loops, and stops the pool.
 */
package com.drararo.game.net;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Opens the chat connections and runs their readers; shutdown() ends them all.
 */
public final class ConnectionManager {

	private static ConnectionManager instance;

	private final List<ImConnection> connections = new ArrayList<ImConnection>();
	private ExecutorService readers;

	public static synchronized ConnectionManager getInstance() {
		if (instance == null)
			instance = new ConnectionManager();
		return instance;
	}

	/** Connects, and starts reading what the server sends. */
	public synchronized ImConnection open(Context context, String host, int port) throws IOException {
		ImConnection connection = new ImConnection(context, host, port);
		connections.add(connection);
		// The pool is created on first use, and again after shutdown() set it to null.
		if (readers == null)
			readers = Executors.newCachedThreadPool();
		readers.execute(connection);
		return connection;
	}

	public synchronized void shutdown() {
		for (ImConnection connection : connections)
			connection.close();
		connections.clear();
		if (readers != null) {
			readers.shutdownNow();
			readers = null;
		}
	}
}
