/*
 * Runs the activity's downloadSoundFile for one URL on a thread of its own, off the main thread.
 */
package com.drararo.game.sdk;

/**
 * Fetches the new-message sound once into /sdcard/drararo/collection.
 */
final class SoundDownloadThread extends Thread {
	final ServiceSystemActivity activity;
	final String url;

	SoundDownloadThread(ServiceSystemActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public final void run() {
		activity.downloadSoundFile(url);
	}
}
