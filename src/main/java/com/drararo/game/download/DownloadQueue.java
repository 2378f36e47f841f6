/*
 * Bounded queue of download workers that starts a runner on the shared task executor only when a
 * task arrives in an empty queue; the runner leaves the head in place while it runs, so later adds
 * start no second runner.
 */
package com.drararo.game.download;

import java.util.concurrent.ArrayBlockingQueue;

import com.drararo.game.task.TaskExecutor;

public class DownloadQueue extends ArrayBlockingQueue {

	final DownloadManager manager;

	int mode;

	public DownloadQueue(DownloadManager manager, int mode) {
		// Capacity is 3, so the inherited add throws IllegalStateException once three workers are
		// queued.
		super(3);
		this.manager = manager;
		this.mode = mode;
	}

	/**
	 * Add current task to the tail of queue.
	 */
	public final boolean enqueueTask(DownloadWorker task) {
		super.add(task);
		if (size() == 1) {
			TaskExecutor.getInstance().execute(new QueueRunner(this));
		}

		return true;
	}

	@Override
	public boolean add(Object object) {
		return this.enqueueTask((DownloadWorker) object);
	}

	@Override
	public String toString() {
		return "[" + DownloadQueue.class.getSimpleName() + "]";
	}

}
