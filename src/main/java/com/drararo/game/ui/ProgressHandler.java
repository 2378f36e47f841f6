package com.drararo.game.ui;

import android.os.Handler;
import android.os.Message;

import com.drararo.game.download.DownloadJob;

/**
 * Brings the download callbacks of GameDetailView to the main thread: 1 a state change, 2 progress.
 */
final class ProgressHandler extends Handler {

	final GameDetailView owner;

	ProgressHandler(GameDetailView owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		DownloadJob job = (DownloadJob) msg.obj;
		if (msg.what == 2) {
			owner.updateProgress(true, job.getProgress());
		} else {
			owner.refreshState();
		}
	}
}
