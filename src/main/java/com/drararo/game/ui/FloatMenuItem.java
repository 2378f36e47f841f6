package com.drararo.game.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * An entry of the floating menu: its icon and title, and the screen its tap opens.
 */
public final class FloatMenuItem {

	/**
	 * Started with the menu's context as given; from a non-activity context it needs
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	public final Intent intent;
	public final Drawable icon;
	public final String title;

	public FloatMenuItem(Intent intent, Drawable icon, String title) {
		this.intent = intent;
		this.icon = icon;
		this.title = title;
	}
}
