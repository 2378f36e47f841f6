package com.drararo.game.util;

import android.content.Context;

/**
 * dp to pixel conversion for the SDK's code-built views.
 */
public final class DensityUtil {

	public static int dip2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
