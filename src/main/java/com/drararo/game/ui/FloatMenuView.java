/*
 * Holds the floating menu as its own overlay window, sized to its content and placed by absolute x
 * and y from the top-left. The window is added only by attachToWindow, and only when the overlay
 * permission check passes. Until then updatePosition just stores the coordinates, which the later
 * addView picks up. Entries are appended by addItem in call order, and each tap starts that
 * entry's intent from this view's context.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.util.DensityUtil;

/**
 * The floating icon's menu, a window beside the icon: a row of entries, each opening its screen.
 */
public final class FloatMenuView extends LinearLayout {

	/** The row that holds the entries. */
	public static View contentLayout;

	private final WindowManager windowManager;
	private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
	private final LinearLayout items;
	/**
	 * Keeps the view from being added to the window manager twice, which would throw.
	 */
	private boolean attached;

	public FloatMenuView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		params.type = FloatView.windowType();
		params.format = PixelFormat.RGBA_8888;
		// Not focusable, so keys and the keyboard stay with the game below.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		items = new LinearLayout(context);
		items.setOrientation(HORIZONTAL);
		items.setGravity(Gravity.CENTER_VERTICAL);
		items.setBackgroundColor(0xe0303030);
		// The static field points at the latest menu's row; building another FloatMenuView
		// replaces it.
		contentLayout = items;
		addView(items);
	}

	public void attachToWindow() {
		if (!attached && FloatView.canShow(getContext())) {
			windowManager.addView(this, params);
			attached = true;
		}
	}

	public void addItem(final FloatMenuItem item) {
		LinearLayout entry = new LinearLayout(getContext());
		entry.setOrientation(VERTICAL);
		entry.setGravity(Gravity.CENTER);
		int pad = DensityUtil.dip2px(getContext(), 6);
		entry.setPadding(pad, pad, pad, pad);
		ImageView icon = new ImageView(getContext());
		icon.setImageDrawable(item.icon);
		entry.addView(icon);
		TextView title = new TextView(getContext());
		title.setText(item.title);
		title.setTextColor(0xffffffff);
		title.setTextSize(12);
		entry.addView(title);
		entry.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				getContext().startActivity(item.intent);
			}
		});
		items.addView(entry);
	}

	public void updatePosition(int x, int y) {
		params.x = x;
		params.y = y;
		if (attached) {
			// updateViewLayout needs the view to be attached; before that the params wait for
			// attachToWindow.
			windowManager.updateViewLayout(this, params);
		}
	}
}
