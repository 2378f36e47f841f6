package com.drararo.game.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's background work. Each download queue holds a thread until it drains, so the pool
 * grows as needed.
 */
public final class TaskExecutor {

	private static TaskExecutor instance;

	/**
	 * Cached pool: idle threads are reused, and a new thread is made whenever all are busy, with
	 * no upper limit.
	 */
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void execute(Runnable task) {
		pool.execute(task);
	}
}
