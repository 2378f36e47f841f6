package com.drararo.game.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The game list's placeholder: a spinner while the list loads; after a failed load, a notice
 * that a tap retries.
 */
public final class LoadingView extends LinearLayout {

	private Loading spinner;
	private TextView text;

	public LoadingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		spinner = new Loading(context);
		addView(spinner);
		text = new TextView(context);
		text.setTextColor(0xff4e4d4d);
		addView(text);
	}

	public void showLoading() {
		setOnClickListener(null);
		setClickable(false);
		spinner.setVisibility(VISIBLE);
		text.setText("正在加载...");
	}

	/** Shows the load as failed; a tap goes to listener. */
	public void setClickListener(OnClickListener listener) {
		spinner.setVisibility(GONE);
		text.setText("加载失败，点击重试");
		setOnClickListener(listener);
	}
}
