/*
 * A process-wide singleton that keeps the job lists and spreads DownloadWorker instances over
 * fixed runner queues. Jobs of type 2 live in handlerJobs and all others in the DownloadLibrary;
 * findJob searches only the list that matches the probe's type. submitWorker gives a worker to the
 * first empty runner queue of its kind, background when getPosition() is 1. If none is empty, the
 * worker waits in the matching waiting queue.
 */
package com.drararo.game.download;

import android.content.Context;

import com.drararo.game.util.DebugLog;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the download jobs and runs their workers: background (APK) downloads in two queues,
 * the others in three; workers beyond that wait in backgroundQueue or normalQueue until a queue
 * runner takes them.
 */
public final class DownloadManager {

	private static DownloadManager instance;

	private final Context context;

	private final DownloadLibrary library;

	/**
	 * Copy-on-write, so findJob can iterate while jobs are added or removed.
	 */
	private final List handlerJobs = new CopyOnWriteArrayList();

	private final DownloadQueue[] backgroundQueues;

	private final DownloadQueue[] normalQueues;

	final Queue backgroundQueue = new ConcurrentLinkedQueue();

	final Queue normalQueue = new ConcurrentLinkedQueue();

	private DownloadManager(Context context) {
		this.context = context;
		backgroundQueues = new DownloadQueue[] { new DownloadQueue(this, 1), new DownloadQueue(this, 1) };
		normalQueues = new DownloadQueue[] { new DownloadQueue(this, 2), new DownloadQueue(this, 2),
				new DownloadQueue(this, 2) };
		library = new DownloadLibrary(context, this);
	}

	public static synchronized DownloadManager getInstance(Context context) {
		if (instance == null) {
			// The application context is kept so that the singleton does not hold an Activity.
			instance = new DownloadManager(context.getApplicationContext());
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public DownloadLibrary getLibrary() {
		return library;
	}

	public DownloadJob findJob(DownloadJob job) {
		List jobs = job.getJobType() == 2 ? handlerJobs : library.getJobs();
		for (Object each : jobs) {
			// The match uses DownloadJob.equals, not identity, so the stored instance is returned.
			if (job.equals(each)) {
				return (DownloadJob) each;
			}
		}
		return null;
	}

	public void addJob(DownloadJob job) {
		handlerJobs.add(job);
	}

	public void removeJob(DownloadJob job) {
		handlerJobs.remove(job);
		library.removeJob(job);
		DownloadUtils.deleteFile(job.getFile());
		// The partial file is the target path plus ".tmp"; both files are deleted.
		DownloadUtils.deleteFile(new java.io.File(job.getFile().getAbsolutePath() + ".tmp"));
		notifyJobsChanged();
	}

	/**
	 * Synchronized so that two callers cannot both see the same runner queue as empty and both add
	 * to it.
	 */
	synchronized void submitWorker(DownloadWorker worker) {
		boolean background = worker.getPosition() == 1;
		for (DownloadQueue queue : background ? backgroundQueues : normalQueues) {
			if (queue.isEmpty()) {
				queue.add(worker);
				return;
			}
		}
		(background ? backgroundQueue : normalQueue).add(worker);
	}

	/**
	 * Only the waiting queues are touched; a worker already handed to a runner queue stays there.
	 */
	void cancelWorker(DownloadWorker worker) {
		backgroundQueue.remove(worker);
		normalQueue.remove(worker);
	}

	void notifyJobsChanged() {
		DebugLog.logValue("download jobs changed -> " + library.getJobs().size());
	}

	void notifyChanged() {
		DebugLog.logValue("download queues -> background " + backgroundQueue.size() + ", normal "
				+ normalQueue.size());
	}

	public List getTasks() {
		return library.getJobs();
	}

	public List getAllJobs() {
		return library.getJobs();
	}
}
