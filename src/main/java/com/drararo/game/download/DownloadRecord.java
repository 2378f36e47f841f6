/*
 * Plain holder for the persisted fields of one download; toString prints the core fields and
 * leaves out image, type and the three attach values.
 */
package com.drararo.game.download;

public final class DownloadRecord {

	int id;

	String name;

	String url;

	String filePath;

	long totalSize;

	long downloadedSize;

	int state;

	int mode;

	String eTag;

	byte[] image;

	int type;

	String attach1;

	String attach2;

	String attach3;

	@Override
	public final String toString() {
		return "DownloadRecord [" + 
				"id=" + id +
				", name=" + name +
				", url=" + url + 
				", file=" + filePath +
				", totalSize=" + totalSize + 
				", downloadedSize=" + downloadedSize + 
				", state=" + state +
				", mode=" + mode + 
				", eTag=" + eTag + 
				"]";
	}

}
