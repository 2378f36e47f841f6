/*
 * A Gallery whose unselected items keep full opacity instead of being dimmed.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.widget.Gallery;

/**
 * The game detail's screenshot strip.
 */
final class ScreenshotGallery extends Gallery {

	ScreenshotGallery(Context context) {
		super(context);
		setUnselectedAlpha(1.0f);
	}
}
