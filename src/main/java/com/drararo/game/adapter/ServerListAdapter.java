/*
 * Binds an ApkInfo array to GameHeaderView rows, reusing a recycled row when it is one. Each icon
 * is decoded from the game's cache file on every bind when that file exists; otherwise the bundled
 * default is used.
 */
package com.drararo.game.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drararo.game.entity.ApkInfo;
import com.drararo.game.ui.GameHeaderView;
import com.drararo.game.util.CacheManager;
import com.drararo.game.util.ResourceLoader;

import java.io.File;

/**
 * The account centre's game list: one row per game with its cached icon (or the default one),
 * name, size, download count and score.
 */
public class ServerListAdapter extends BaseAdapter {

	private final Context context;
	private final ApkInfo[] apps;

	public ServerListAdapter(Context context, ApkInfo[] apps) {
		this.context = context;
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.length;
	}

	@Override
	public Object getItem(int position) {
		return apps[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the game, not the position, so item listeners receive ApkInfo.id.
		return apps[position].id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GameHeaderView row = convertView instanceof GameHeaderView ? (GameHeaderView) convertView
				: new GameHeaderView(context);
		ApkInfo app = apps[position];
		row.setName(app.name);
		// The download count becomes text by string concatenation, e.g. 1200 becomes "1200".
		row.setInfo(app.fileSize, "" + app.downloadCount);
		// The cast truncates toward zero, so a score of 4.7 shows as 4.
		row.setScore((int) app.score);
		File icon = CacheManager.getCacheFile(app.id, app.iconUrl);
		if (icon != null && icon.isFile()) {
			row.setIcon(new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(icon.getPath())));
		} else {
			row.setIcon(ResourceLoader.loadDrawable(context, "drararo_res/default_item_icon.png"));
		}
		return row;
	}
}
