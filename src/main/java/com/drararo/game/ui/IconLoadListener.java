/*
 * Waits for a download job to reach state 4, then loads the game's icon again and sets it in the
 * detail head through the view's handler.
 */
package com.drararo.game.ui;

import com.drararo.game.download.DownloadJob;
import com.drararo.game.download.DownloadListener;

/**
 * Shows the game's icon in the detail head once its download has finished.
 */
final class IconLoadListener implements DownloadListener {

	final GameDetailView owner;

	IconLoadListener(GameDetailView owner) {
		this.owner = owner;
	}

	public void onTaskUpdate(DownloadJob job) {
	}

	public void onTaskStatus(DownloadJob job, int status) {
		// Every other state, progress included, is ignored.
		if (job.getState() != 4) {
			return;
		}
		// The view change is posted through owner.handler rather than done in the listener's own
		// call.
		owner.handler.post(new Runnable() {
			public void run() {
				android.graphics.drawable.Drawable icon = owner.loadIcon(owner.gameInfo.id, owner.gameInfo.iconUrl);
				// A null icon leaves the current one in place.
				if (icon != null) {
					owner.headerView.setIcon(icon);
				}
			}
		});
	}
}
