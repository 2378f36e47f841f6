/*
 * Runnable that hides the shared float menu view and sets the panel's expanded flag to true.
 */
package com.drararo.game.sdk;

import android.view.View;

/**
 * 隐藏悬浮菜单
 *
 */
final class FloatHideRunnable implements Runnable {
	final FloatWindowManager floatWindow;
	
	/**
	 * @param parent
	 */
	FloatHideRunnable(FloatWindowManager parent) {
		this.floatWindow = parent;
	}

    public final void run() {
        this.floatWindow.menuView.setVisibility(View.GONE);
        
        this.floatWindow.panel.setExpanded(true);
    }
}
