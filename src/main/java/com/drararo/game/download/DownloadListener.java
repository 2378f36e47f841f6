/*
 * Callback contract for observers of a download job's progress updates and status changes.
 */
package com.drararo.game.download;

public interface DownloadListener {

	public void onTaskUpdate(DownloadJob job);

	public void onTaskStatus(DownloadJob job, int status);
}
