package com.drararo.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * The SDK's images, read from the assets folder drararo_res/ (a bare name is looked up there).
 */
public final class ResourceLoader {

	private static final String FOLDER = "drararo_res/";

	/** Null when the asset is missing. */
	public static Drawable loadDrawable(Context context, String name) {
		Bitmap bitmap = loadBitmap(context, name);
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}

	public static Bitmap loadBitmap(Context context, String name) {
		String path = name.startsWith(FOLDER) ? name : FOLDER + name;
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			DebugLog.logValue("no asset " + path);
			return null;
		} finally {
			if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
		}
	}
}
