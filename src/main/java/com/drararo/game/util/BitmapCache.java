/*
 * Keeps one process-wide map from file path to decoded Bitmap, created on the first getInstance
 * call. getBitmap returns null for an unknown path, and putBitmap with a null bitmap removes the
 * path instead of storing null.
 */
package com.drararo.game.util;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmaps already decoded, by file path.
 */
public final class BitmapCache {

	private static BitmapCache instance;
	private final HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	public static BitmapCache getInstance(Context context) {
		if (instance == null)
			instance = new BitmapCache();
		return instance;
	}

	public Bitmap getBitmap(String path) {
		return bitmaps.get(path);
	}

	public void putBitmap(String path, Bitmap bitmap) {
		if (bitmap == null)
			bitmaps.remove(path);
		else
			bitmaps.put(path, bitmap);
	}
}
