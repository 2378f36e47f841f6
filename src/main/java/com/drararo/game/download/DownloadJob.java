/*
 * Models one HTTP download of a URL into a file and moves it through integer states. start() does
 * one of three things: it marks an existing file finished, registers and queues a new job, or
 * hands its listeners to an equal job the manager already holds. Each accepted state change goes
 * through setState, which notifies listeners, writes a record to the manager's library and, for
 * background jobs, tells the manager the job list changed. toRecord and the record constructor
 * convert to and from DownloadRecord, storing packageName in attach2 and this job's attach2 in
 * attach3.
 */
package com.drararo.game.download;

import android.content.Context;

import com.drararo.game.util.CacheManager;
import com.drararo.game.util.DebugLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class DownloadJob {

	// 0 new, 1 queued, 2 downloading, 3 stopped, 4 finished, 5 failed, 6 aborted
	int state;

	DownloadManager manager;

	private String url;

	private File file;

	/**
	 * -1 means not computed yet; getProgress fills it in lazily and setDownloadedSize keeps it
	 * current.
	 */
	private int percent = -1;

	/**
	 * -1 means unknown; setTotalSize ignores 0, so a zero content length leaves it unknown.
	 */
	private long totalSize = -1;

	/**
	 * A copy-on-write list, so listeners can be iterated while another thread adds or removes one.
	 */
	private List listeners = new CopyOnWriteArrayList();

	private Object tag;

	private DownloadWorker task;

	private String eTag = "";

	private int id;

	private String name;

	private byte[] image;

	private String attach1;

	private String packageName;

	private String attach2;

	private Context context;

	// 1 background job shown in a notification, 2 handler job
	int jobType = 2;

	long downloadedSize;

	/**
	 * cancelResume sets this to 0 when the whole file must be downloaded again; the named
	 * background constructor uses 1.
	 */
	int mode;

	public DownloadJob(Context context, String url, File file, int mode) {
		this.context = context;
		this.url = url;
		this.file = file;
		this.mode = mode;
		this.state = 0;
		this.downloadedSize = 0;
		this.totalSize = -1;
		manager = DownloadManager.getInstance(context.getApplicationContext());
	}

	/**
	 * Restores a persisted job. Listeners are not part of the record, so background jobs (type 1)
	 * get their notification listener added again here.
	 */
	public DownloadJob(Context context, DownloadManager manager,
			DownloadRecord record) {
		this.context = context;
		this.url = record.url;
		this.file = new File(record.filePath);
		this.mode = record.mode;
		this.state = record.state;
		this.id = record.id;
		this.name = record.name;
		this.image = record.image;
		this.jobType = record.type;
		this.downloadedSize = record.downloadedSize;
		this.totalSize = record.totalSize;
		this.eTag = record.eTag;
		this.manager = manager;
		this.attach1 = record.attach1;

		// Columns are shifted by one, mirroring toRecord: record.attach2 holds the package name
		// and record.attach3 holds this job's attach2.
		this.packageName = record.attach2;

		this.attach2 = record.attach3;

		if (jobType == 1) {
			ensureNotificationListener();
		}
	}

	/**
	 * Adds at most one DownloadNotification. The check is by class because each new
	 * DownloadNotification is a distinct object that contains() in addListener would not find.
	 */
	private void ensureNotificationListener() {
		for (DownloadListener listener : (List<DownloadListener>) this.listeners) {
			if (listener.getClass() == DownloadNotification.class) {
				// To avoid multiple registrations, don't add
				// DownloadNotification again
				return;
			}
		}
		addListener(new DownloadNotification(context));
	}

	public DownloadJob(Context context, String url, File file, String name,
			String packageName) {
		this.context = context;
		this.url = url;
		this.file = file;

		this.mode = 1;
		this.state = 0;
		this.downloadedSize = 0;
		this.totalSize = -1;
		this.name = name;
		// Must come after the context assignment, because the notification listener it adds is
		// built from that context.
		this.useBackgroundMode();
		this.packageName = packageName;
		manager = DownloadManager.getInstance(context.getApplicationContext());
	}

	/**
	 * Without mounted external storage the job is not queued and its state is left as it was.
	 * Otherwise it moves to queued (1), and a fresh DownloadWorker replaces task and is handed to
	 * the manager.
	 */
	private void startTask() {
		if (!CacheManager.isExternalStorageMounted()) {
			if (jobType == 1) {
				CacheManager.noOp();
			}
		} else {
			setState(1);
			task = new DownloadWorker(this, jobType, url, file);
			manager.submitWorker(task);
		}
	}
	
	public final Context getContext() {
		return context;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setTotalSize(long size) {
		if (size == 0) {
			return;
		}
		this.totalSize = size;
	}

	public final void addListener(DownloadListener listener) {
		if (listener == null || listeners.contains(listener)) {
			return;
		}
		listeners.add(listener);
	}

	public final void removeListener(DownloadListener listener) {
		listeners.remove(listener);
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getId() {
		return id;
	}

	public final void setAttach1(String attach1) {
		this.attach1 = attach1;
	}

	/**
	 * Aborted (6) is terminal, and no later state is applied. A repeat of the current state is
	 * dropped, except finished (4) and failed (5), which are announced again so listeners can show
	 * them again.
	 */
	public final void setState(int state) {
		// not state change
		if (this.state == 6 || (this.state == state && (state != 4 && state != 5))) {
			return;
		}
		this.state = state;
		if (listeners.size() > 0) {
			for (DownloadListener listener : (List<DownloadListener>) this.listeners) {
				listener.onTaskStatus(this, state);
			}
		}
		// Persists each accepted change. updateRecord matches by url and file, so it changes
		// nothing for a job whose record was never stored.
		manager.getLibrary().updateRecord(toRecord());
		if (jobType == 1) {
			manager.notifyJobsChanged();
		}
	}

	public final void setDownloadedSize(long loaded) {
		this.downloadedSize = loaded;
		// Example: 512 of 2048 bytes gives 25. While the total is still -1 the result is negative,
		// which getProgress reports as 0.
		int overall_progress = (int) ((100 * loaded) / getTotalSize());
		// Listeners and the manager hear only about changes in the whole percent, not about every
		// chunk written.
		if (overall_progress != percent) {
			percent = overall_progress;
			if (listeners.size() > 0) {
				for (DownloadListener listener : (List<DownloadListener>) this.listeners) {
					listener.onTaskUpdate(this);
				}
			}
			if (jobType == 1) {
				manager.notifyJobsChanged();
			}
		}
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final String getName() {
		return name;
	}

	public final void useBackgroundMode() {
		jobType = 1;
		ensureNotificationListener();
	}

	public final int getJobType() {
		return jobType;
	}

	public final int getState() {
		return state;
	}

	public final String getUrl() {
		return url;
	}

	public final File getFile() {
		return file;
	}

	@Override
	public final boolean equals(Object other) {
		if (other == null)
			return false;
		if (!(other instanceof DownloadJob))
			return false;
		// Task with same url and file is deemed as equals.
		return ((DownloadJob) other).url.equals(url)
				&& ((DownloadJob) other).file.equals(file);
	}

	@Override
	public final int hashCode() {
		// Matches equals, which compares only url and file.
		return url.hashCode() + file.hashCode();
	}

	public final Object getTag() {
		return tag;
	}

	public final String getPackageName() {
		return packageName;
	}

	/**
	 * Read by restart2, pause and cancel, which shut down the client's connection manager to stop
	 * a transfer; getTotalSize reads the response for its content length.
	 */
	HttpClient httpClient = null;

	HttpGet httpGet = null;

	HttpResponse response = null;

	protected final DownloadRecord toRecord() {
		DownloadRecord dr = new DownloadRecord();
		dr.id = id;
		dr.name = name;
		dr.mode = mode;
		dr.url = url;
		dr.filePath = file.getAbsolutePath();
		dr.totalSize = totalSize;
		dr.downloadedSize = downloadedSize;
		dr.state = state;
		dr.eTag = eTag;
		dr.image = image;
		dr.type = jobType;
		dr.attach1 = attach1;
		dr.attach2 = packageName;
		dr.attach3 = attach2;
		return dr;
	}

	public final void start() {

		if (file == null || url == null) {
			DebugLog.logValue("file or url is null cancel start job ");
			return;
		}
		DebugLog.logValue("downloadjob [ " + file + " ; " + url + " ] start");
		// Download. if file exists, don't need do the following stuff.
		if (file.exists()) {
			// for notification background download,just use DownloadJob's
			// reference
			if (jobType == 1) {
				// Only background jobs are registered in the library here; the finished state is
				// set for both job types.
				manager.getLibrary().addJob(this);
			}
			this.setState(4);
			return;
		}
		// File not exists.
		if (null == manager) {
			return;
		}
		// Looks for a job the manager already holds for this download, which may be a different
		// object from this one.
		DownloadJob old = manager.findJob(this);
		// dtask not in queue.
		if (old == null) {
			// need start a new task
			if (jobType == 1) {
				// A background job is queued only if the library accepted it; a handler job is
				// always queued after manager.addJob.
				if (manager.getLibrary().addJob(this)) {
					startTask();
				}
			} else {
				manager.addJob(this);
				startTask();
			}

			return;
		}

		// Exists in queue. but not sure whether it's equals this.
		switch (old.state) {
		case 5:
		case 4:
		case 3:
			// add this job to old job's listener.
			if (listeners.size() > 0) {
				for (DownloadListener listener : (List<DownloadListener>) this.listeners) {
					old.addListener(listener);
				}
			}
			// re start this job.
			old.state = 5;
			// The old job's state was just forced to failed, so restart2 takes its failed branch:
			// it resets to 0 and queues a new worker without checking for the file. This job's
			// mode and tag are copied over first.
			old.mode = this.mode;
			old.tag = this.tag;
			old.restart2();
			break;
		case 1:
		case 2:
			// add this job to old job's listener.
			if (listeners.size() > 0) {
				for (DownloadListener listener : (List<DownloadListener>) this.listeners) {
					old.addListener(listener);
				}
			}
			// A queued or running old job keeps going; this job only contributes its listeners
			// and, if non-null, its tag.
			if (tag != null) {
				old.tag = tag;
			}
			// just ignore。
			break;
		}
	}

	/**
	 * Assigns state directly instead of through setState, so the reset to 0 neither notifies nor
	 * persists; startTask then announces queued (1). New and aborted jobs go through start()
	 * again. Finished jobs restart only if their file is gone. Queued and downloading jobs are
	 * left alone.
	 */
	public final void restart2() {
		DebugLog.logValue("DownloadJob [ " + file + " ; " + url
				+ " ] restart() with old state -> " + state);
		switch (state) {
		case 0:
		case 6:
			state = 0;
			start();
			break;
		case 3:
		case 5:
			state = 0;
			startTask();
			break;
		case 4:
			if (file.exists()) {
				setState(4);
			} else {
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
				state = 0;
				startTask();
			}
			break;
		}
	}

	/**
	 * A queued job has its worker cancelled and a running one has its connection shut down; either
	 * way the state then becomes stopped (3).
	 */
	public final void pause() {
		switch (state) {
		case 1:
			manager.cancelWorker(task);
			break;
		case 2:
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			break;
		}
		setState(3);
	}

	/**
	 * Removes the job from the manager before setting aborted (6), after which setState ignores
	 * every further change.
	 */
	public final void cancel() {
		switch (state) {
		case 1:
			manager.cancelWorker(task);
			break;
		case 2:
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
			break;
		}
		manager.removeJob(this);
		setState(6);
	}

	/** The server ignores the Range request: download the whole file again. */
	final void cancelResume() {
		mode = 0;
	}

	/**
	 * Keeps trying the response's content length while the total is unknown; a reported length of
	 * 0 is skipped by setTotalSize.
	 */
	public final long getTotalSize() {
		// 取不到，继续去取
		if (totalSize == -1 && response != null) {
			setTotalSize(response.getEntity().getContentLength());
		}
		return totalSize;
	}

	/**
	 * Computes percent from the byte counts only when it was never set. Negative values, which
	 * come from an unknown total, are reported as 0.
	 */
	public final int getProgress() {
		if (percent == -1) {
			if (totalSize == -1) {
				totalSize = getTotalSize();
			}
			percent = (int) (downloadedSize * 100 / totalSize);
		}
		if (percent < 0) {
			return 0;
		}
		return percent;
	}

	@Override
	public final String toString() {
		return "DownloadJob [name=" + name + "]";
	}
}
