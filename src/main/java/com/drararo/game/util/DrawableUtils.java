/*
 * Fills a GradientDrawable with the color and sets its eight corner radii as x,y pairs for
 * top-left, top-right, bottom-right and bottom-left. Mode 3, for example, rounds indexes 2 to 5,
 * which are the two right corners. R is 12 pixels and is not scaled by density.
 */
package com.drararo.game.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Rounded panel backgrounds. mode picks the rounded corners: 1 top, 2 bottom, 3 right, 4 left,
 * any other all four.
 */
public final class DrawableUtils {

	private static final float R = 12f;

	public static Drawable createRoundedDrawable(int color, int mode) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		float[] radii;
		switch (mode) {
		case 1: radii = new float[] {R, R, R, R, 0, 0, 0, 0}; break;
		case 2: radii = new float[] {0, 0, 0, 0, R, R, R, R}; break;
		case 3: radii = new float[] {0, 0, R, R, R, R, 0, 0}; break;
		case 4: radii = new float[] {R, R, 0, 0, 0, 0, R, R}; break;
		default: radii = new float[] {R, R, R, R, R, R, R, R}; break;
		}
		drawable.setCornerRadii(radii);
		return drawable;
	}
}
