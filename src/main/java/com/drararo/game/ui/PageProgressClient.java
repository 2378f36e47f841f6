/*
 * Mirrors a WebView's load progress onto the owning WebBrowserBar's progress bar, showing it while
 * a page loads and hiding it at 100.
 */
package com.drararo.game.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.drararo.game.util.DebugLog;

final class PageProgressClient extends WebChromeClient {

	final WebBrowserBar owner;

	PageProgressClient(WebBrowserBar owner) {
		super();

		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		DebugLog.logValue("progress" + newProgress);
		// INVISIBLE rather than GONE keeps the bar's 2dp slot, so the web view placed below it
		// does not shift.
		if (newProgress < 100) {
			this.owner.progressBar.setVisibility(View.VISIBLE);
			this.owner.progressBar.setProgress(newProgress);
		} else {
			this.owner.progressBar.setVisibility(View.INVISIBLE);
		}
	}

}
