/*
 * Runs queued download workers one at a time and notifies the manager after each one, then drains
 * the manager's background queue in mode 1 or its normal queue otherwise.
 */
package com.drararo.game.download;

final class QueueRunner implements Runnable {

	final DownloadQueue queue;

	QueueRunner(DownloadQueue queue) {
		this.queue = queue;
	}

	@Override
	public final void run() {
		DownloadWorker task;
		while ((task = (DownloadWorker) queue.peek()) != null) {
			task.run();
			queue.poll();
			queue.manager.notifyChanged();

		}

		if (queue.mode == 1) {

			while ((task = (DownloadWorker) queue.manager.backgroundQueue
					.poll()) != null) {
				// Offering the worker into this queue while it runs keeps the size above zero, so
				// enqueueTask starts no second runner in the meantime.
				queue.offer(task);
				task.run();
				queue.poll();
				queue.manager.notifyChanged();
			}
		} else {
			while ((task = (DownloadWorker) queue.manager.normalQueue.poll()) != null) {
				queue.offer(task);
				task.run();
				queue.poll();
				queue.manager.notifyChanged();
			}

		}
	}
}
