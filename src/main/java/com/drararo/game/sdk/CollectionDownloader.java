/*
 * Runs on a worker thread. It reports the client as online and then, if the shared config has a
 * collection URL, downloads that file synchronously to drararo/collection/ on external storage.
 * The saved file is named after the URL's last path segment, and the download outcome is stored in
 * the session's collectionSuccess flag. With no config or no URL, only the online report happens.
 */
package com.drararo.game.sdk;

import android.os.Environment;

import com.drararo.game.util.DebugLog;
import com.drararo.game.util.DownloadTask;
import com.drararo.game.util.GameApiClient;

final class CollectionDownloader implements Runnable {

	final DrararoSdk session;
	
	CollectionDownloader(DrararoSdk session) {
		this.session = session;
	}
	
	@Override
	public final void run() {
		GameApiClient client = GameApiClient.getInstance(DrararoSdk.context);
		client.reportOnline();
		
		if (DrararoAppService.sdkConfig == null || DrararoAppService.sdkConfig.collectionUrl == null) {
			return;
		}
		
		// download collection
		StringBuffer fileName = new StringBuffer(DrararoAppService.sdkConfig.collectionUrl);
		// For a URL ending in /files/a.zip this deletes everything up to the last slash and leaves
		// a.zip; with no slash, i is -1 and nothing is deleted.
		int i = fileName.lastIndexOf("/");
		fileName.delete(0, i+1);
		DownloadTask dt = new DownloadTask(DrararoAppService.sdkConfig.collectionUrl, Environment.getExternalStorageDirectory()
				+ "/drararo/collection/" + fileName, DrararoSdk.context);
		dt.run();
		session.collectionSuccess = dt.success;
		DebugLog.logValue("Thread" + session.collectionSuccess);
	}

}
