/*
 * isNetworkAvailable returns false when the connectivity service is missing, when no network is
 * active, or when the active network is not connected. createHttpClient returns the client that
 * DownloadUtils builds for the context.
 */
package com.drararo.game.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drararo.game.download.DownloadUtils;

import org.apache.http.client.HttpClient;

/**
 * Network state and the SDK's HTTP client.
 */
public final class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static HttpClient createHttpClient(Context context) {
		return DownloadUtils.createHttpClient(context);
	}
}
