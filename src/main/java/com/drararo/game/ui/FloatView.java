package com.drararo.game.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The floating icon, a window of its own over the game. Dragging moves it and keeps its place in
 * the preferences "savaXY"; touchDuration tells the icon's click listener how long the last touch
 * lasted, so that a drag is not taken for a tap.
 */
public final class FloatView extends FrameLayout {

	/** How long the last touch of the icon lasted, in ms. */
	public static long touchDuration;

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private boolean expanded;
	private boolean shown;
	private long downTime;
	private float downX, downY;
	private int startX, startY;

	public FloatView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params.type = windowType();
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
	}

	static int windowType() {
		// From API 26 apps cannot use TYPE_PHONE; overlays must use TYPE_APPLICATION_OVERLAY.
		return Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
				: WindowManager.LayoutParams.TYPE_PHONE;
	}

	static boolean canShow(Context context) {
		// Before API 23 the overlay right comes with install; from 23 on the user must allow it.
		return Build.VERSION.SDK_INT < 23 || Settings.canDrawOverlays(context);
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public WindowManager.LayoutParams getWindowParams() {
		return params;
	}

	public int getScreenWidth() {
		return getResources().getDisplayMetrics().widthPixels;
	}

	public void moveTo(int x, int y) {
		params.x = x;
		params.y = y;
		// Before show(), only params change; the view is placed there when it is added.
		if (shown) {
			windowManager.updateViewLayout(this, params);
		}
	}

	/** Puts the icon on the screen, once, if the user lets the app draw over others. */
	public void show(Context context) {
		if (!shown && canShow(context)) {
			windowManager.addView(this, params);
			shown = true;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = event.getEventTime();
			downX = event.getRawX();
			downY = event.getRawY();
			startX = params.x;
			// The window's position at touch down; each move adds the finger's offset to it.
			startY = params.y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw coordinates are screen-based, so the moving window does not shift the reference;
			// for example, a start of 100 and a 30 px drag gives 130.
			moveTo(startX + (int) (event.getRawX() - downX), startY + (int) (event.getRawY() - downY));
			break;
		case MotionEvent.ACTION_UP:
			touchDuration = event.getEventTime() - downTime;
			SharedPreferences.Editor editor = getContext().getSharedPreferences("savaXY", 0).edit();
			// commit() writes synchronously on the UI thread on every lift, taps included.
			editor.putInt("x", params.x).putInt("y", params.y).commit();
			break;
		}
		return super.dispatchTouchEvent(event);
	}
}
