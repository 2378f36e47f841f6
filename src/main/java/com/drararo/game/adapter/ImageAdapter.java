/*
 * Shows a game's screenshots in a Gallery. Each one is looked up first in the in-memory
 * BitmapCache, then in its cache file. If neither has it, the default icon is shown and a
 * DownloadJob is started into that file. The adapter listens to its own jobs, and when one reports
 * state 4 it posts refresh, so getView runs again and finds the file on disk.
 */
package com.drararo.game.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.drararo.game.download.DownloadJob;
import com.drararo.game.download.DownloadListener;
import com.drararo.game.util.BitmapCache;
import com.drararo.game.util.CacheManager;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;

import java.io.File;

/**
 * The screenshots of a game's detail. A screenshot not yet in the cache shows the default picture
 * and is downloaded; the gallery is refreshed when it arrives.
 */
public class ImageAdapter extends BaseAdapter implements DownloadListener {

	private final Context context;
	private final int appId;
	private final String[] urls;
	/**
	 * One flag per screenshot; once set it is never cleared, so each position starts at most one
	 * download for this adapter.
	 */
	private final boolean[] requested;
	/**
	 * Bound to the main looper, so the posted refresh runs on the main thread whatever thread
	 * calls onTaskStatus.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageAdapter(Context context, int appId, String[] urls) {
		this.context = context;
		this.appId = appId;
		this.urls = urls;
		this.requested = new boolean[urls.length];
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public Object getItem(int position) {
		return urls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only when it is an ImageView.
		ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		image.setLayoutParams(new Gallery.LayoutParams(DensityUtil.dip2px(context, 120), DensityUtil.dip2px(context, 200)));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		File file = CacheManager.getCacheFile(appId, urls[position]);
		Bitmap bitmap = file == null ? null : BitmapCache.getInstance(context).getBitmap(file.getPath());
		// Missed in memory but the file exists: decode it once and keep the bitmap, so later binds
		// skip decoding.
		if (bitmap == null && file != null && file.isFile()) {
			bitmap = BitmapFactory.decodeFile(file.getPath());
			BitmapCache.getInstance(context).putBitmap(file.getPath(), bitmap);
		}
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			image.setImageDrawable(ResourceLoader.loadDrawable(context, "drararo_res/default_item_icon.png"));
			// A null cache file means no download is tried and the default picture stays.
			if (file != null && !requested[position]) {
				requested[position] = true;
				DownloadJob job = new DownloadJob(context, urls[position], file, 0);
				job.addListener(this);
				job.start();
			}
		}
		return image;
	}

	/**
	 * Progress updates are ignored; only a status change can trigger a redraw.
	 */
	public void onTaskUpdate(DownloadJob job) {
	}

	public void onTaskStatus(DownloadJob job, int status) {
		if (job.getState() == 4) {
			handler.post(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	}
}
