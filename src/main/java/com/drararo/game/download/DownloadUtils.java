/*
 * Static helpers for the download code: file size and deletion with lenient defaults,
 * parent-directory creation, and an Apache HttpClient set up for the active network.
 * createHttpClient returns null when no network is active. It routes through a fixed proxy when
 * the network's extra info names one of three WAP access points.
 */
package com.drararo.game.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class DownloadUtils {
	private static String logTag = "android__log";

	private static boolean logEnabled = true;

	/**
	 * Returns 0 for a null, missing or non-file path, so callers can't tell an empty file from
	 * none.
	 */
	public static long fileSize(File file) {
		if (file != null && file.exists() && file.isFile()) {
			return file.length();
		}
		return 0;
	}

	public static HttpClient createHttpClient(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// Uses the network's extra info, or its type name when that is empty; a null here only
		// means there is no active network.
		String account = ni == null ? null : (null == ni.getExtraInfo() || ni
				.getExtraInfo().length() <= 0) ? ni.getTypeName() : ni
				.getExtraInfo();

		if (account == null) {
			return null;
		}

		HttpParams httpParams = new BasicHttpParams();

		boolean isWap = false;
		// 判断当前所用APN
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo ni1 = connMgr.getActiveNetworkInfo();
		// Re-reads just the extra info, so a network known only by its type name never counts as
		// WAP.
		account = ni1.getExtraInfo();
		if (account != null
				&& ("cmwap".equalsIgnoreCase(account)
						|| "3gwap".equalsIgnoreCase(account) || "uniwap"
						.equalsIgnoreCase(account))) {
			isWap = true;
		}
		// Both branches use a 20 s connect timeout, a 60 s read timeout and an 8192-byte buffer;
		// the WAP branch also follows redirects and sets the default proxy.
		if (isWap) {// 需要代理方式访问
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			HttpClientParams.setRedirecting(httpParams, true);

			HttpHost httpHost = new HttpHost("10.0.0.172", 80);
			httpParams.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpHost);

		} else {// net方式
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 60000);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		}

		return new DefaultHttpClient(httpParams);
	}

	/**
	 * Also returns true when the path is missing or is a directory, so false only comes from a
	 * failed delete.
	 */
	public static boolean deleteFile(File file) {			
		if (file.exists() && file.isFile()) {
			return file.delete();
		}
		return true;
	}

	/**
	 * True when the file already exists or its parent is already a directory; otherwise the result
	 * of mkdirs on the parent.
	 */
	public static boolean createParentDirs(File file) {
		if (file == null)
			return false;
		if (file.exists())
			return true;
		File parent = file.getParentFile();
		if (parent.exists() && parent.isDirectory())
			return true;
		return parent.mkdirs();
	}
}
