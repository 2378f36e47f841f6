/*
 * Downloads one url to savePath when run, leaving the outcome in success. An existing file of at
 * least 1000 bytes counts as already downloaded. Otherwise the response body streams into a ".tmp"
 * sibling, which is renamed to the target only after a 2xx status and a full read, and then the
 * streams are closed and the client is shut down.
 */
package com.drararo.game.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

import com.drararo.game.download.DownloadUtils;

public final class DownloadTask implements Runnable {
	private String url;
	private String savePath;
	private Context context;
	/**
	 * Written by run once downloadToFile returns; it is false until then and after any failure.
	 */
	public boolean success = false;
	
	public DownloadTask (String url, String savePath, Context context) {
		this.url = url;
		this.savePath = savePath;
		this.context = context;
	}
	
	private boolean downloadToFile (String path, Context context) {
		File file = new File(path);
		File dir = new File(file.getParentFile().getAbsoluteFile().getAbsolutePath());
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			DebugLog.logValue("读取内存卡失败");
			return false;
		} else if (!dir.exists()) {
			if (!dir.mkdirs()) {
				return false;
			}
		}

		// A smaller file, for example 512 bytes, is deleted and fetched again.
		if (file.exists() || file.isDirectory()) {
			DebugLog.logValue("文件已经存在");
			if (file.length() < 1000) {
				file.delete();
				DebugLog.logValue("file is too small");
			} else {
				return true;
			}
		}
		boolean r = false;
		InputStream mIs = null;
		FileOutputStream mOs = null;
		HttpGet hg = null;
		HttpClient hc = null;
		try {
			hg = new HttpGet(this.url);
			File tmpFile = null;
			hc = DownloadUtils.createHttpClient(context);
			if (hc == null) {
				return r;
			}
			// A .tmp file left by an earlier attempt is reused, and FileOutputStream truncates it
			// before writing.
			tmpFile = new File(file.getPath() + ".tmp");
			if (!tmpFile.exists() && !tmpFile.createNewFile()) {
				DebugLog.logValue("创建文件失败");
			} else {
				mOs = new FileOutputStream(tmpFile);
				HttpResponse res = hc.execute(hg);
				int statusCode = res.getStatusLine().getStatusCode();
				// Any status whose decimal form starts with "2", such as 200 or 206, counts as
				// success.
				if ((statusCode + "").startsWith("2")) {
					// start downloading
					Header[] headers = res.getAllHeaders();
					Map<String, String> headerMap = new HashMap<String, String>();
					for (Header header : headers) {
						headerMap.put(header.getName(), header.getValue());
					}
					mIs = res.getEntity().getContent();
					byte[] buffer = new byte[1024 * 1];
					int count = 0;
					while ((count = mIs.read(buffer)) != -1) {
						mOs.write(buffer, 0, count);
					}
					tmpFile.renameTo(file);
					mOs.flush();
					r = true;
				} else {
					hg.abort();
					r = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			r = false;
		} finally {
			if (!success && mIs != null) {
				try {
					mIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (mOs != null) {
				try {
					mOs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (hg != null) {
				hg.abort();
			}
			if (hc != null) {
				// Each call gets its client from DownloadUtils.createHttpClient and shuts its
				// connection manager down here, so no client outlives one download.
				hc.getConnectionManager().shutdown();
			}
		}
		return r;
	}
	
	@Override
	public final void run() {
		String url = this.url;
		success = downloadToFile(savePath, context);
		DebugLog.logValue(success + ">>>>>>>>>>>>>>>>>>>");
	}
	
}
