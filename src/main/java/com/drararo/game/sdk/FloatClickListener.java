/*
 * Handles clicks on the floating icon and its menu. A click counts only when
 * FloatView.touchDuration is at most 200. A collapsed panel is snapped to an edge, expanded with
 * the menu shown, and its click count in prefs is raised, stopping the icon spin. An expanded
 * panel is collapsed, the duration reset, the spin restarted and the menu hidden.
 */
package com.drararo.game.sdk;

import android.content.SharedPreferences;
import android.view.View;

import com.drararo.game.ui.FloatView;

/**
 * 流量监听
 *
 */
final class FloatClickListener implements View.OnClickListener {

	final FloatWindowManager floatWindow;

	/**
	 * @param parent
	 */
	FloatClickListener(FloatWindowManager parent) {
		this.floatWindow = parent;
	}

	public final void onClick(View view) {
		long checktimes = FloatView.touchDuration;

		if (checktimes <= 200) {
				if (!this.floatWindow.panel.isExpanded()) {
					floatWindow.snapToEdge(view.getContext());
					this.floatWindow.panel.setExpanded(true);
					this.floatWindow.menuView.setVisibility(View.VISIBLE);
					this.floatWindow.prefs = view.getContext()
							.getSharedPreferences("SaveSetting", 0);
					SharedPreferences.Editor editor = this.floatWindow.prefs
							.edit();
					// A stored count of 3 becomes 4; a missing key reads as 0 and becomes 1, saved
					// at once by commit.
					int nums = this.floatWindow.prefs.getInt("actions", 0) + 1;
					editor.putInt("actions", nums);
					editor.commit();
					this.floatWindow.flowIcon.clearAnimation();
				} else {
					FloatView.touchDuration = 0L;
					this.floatWindow.panel.setExpanded(false);
					this.floatWindow.flowIcon
							.startAnimation(this.floatWindow.animation);
					this.floatWindow.menuView.setVisibility(View.GONE);

				}
		}
	}
}
