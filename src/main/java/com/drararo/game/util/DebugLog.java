/*
 * Writes debug-level entries under the tag drararo; a null value is logged as "null".
 */
package com.drararo.game.util;

import android.util.Log;

/**
 * The SDK's debug log.
 */
public final class DebugLog {

	private static final String TAG = "drararo";

	public static void logValue(String value) {
		Log.d(TAG, String.valueOf(value));
	}
}
