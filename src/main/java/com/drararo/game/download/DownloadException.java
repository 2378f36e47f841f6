/*
 * Checked exception that the download worker throws to stop a download, with a reason message.
 */
package com.drararo.game.download;

final class DownloadException extends Exception {

	public DownloadException() {
	}

	public DownloadException(String msg) {
		super(msg);
	}

}
