package com.drararo.game.ui;

import com.drararo.game.entity.ApkInfo;
import com.drararo.game.util.GameApiClient;

/**
 * Reports to the SDK server that a game's download has started.
 */
final class DownloadStartRunnable implements Runnable {

	final GameDetailView owner;
	final ApkInfo game;

	DownloadStartRunnable(GameDetailView owner, ApkInfo game) {
		this.owner = owner;
		this.game = game;
	}

	public void run() {
		// The second argument is null for a download start.
		GameApiClient.getInstance(owner.context).reportUserAction(game, null);
	}
}
