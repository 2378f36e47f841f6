/*
 * After each page finishes loading, swaps the bottom bar's back and forward images to match the
 * WebView's history. It also records the chosen image names in WebBrowserBar's static fields,
 * which WebBrowserBar.onClick reads when those buttons are tapped. The owner's webView, buttons
 * and context are all assigned before WebBrowserBar attaches this client.
 */
package com.drararo.game.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drararo.game.util.ResourceLoader;

final class PageStateClient extends WebViewClient {

	final WebBrowserBar owner;

	PageStateClient(WebBrowserBar owner) {
		super();

		this.owner = owner;
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Example: on the first page canGoBack is false, so back.png is shown and backIconName
		// becomes "back.png".
		if (owner.webView.canGoBack()) {
			owner.backButton.setBackgroundDrawable(ResourceLoader.loadDrawable(
					owner.context, "drararo_res/not_back.png"));
			WebBrowserBar.backIconName="not_back.png";
		} else {
			owner.backButton.setBackgroundDrawable(ResourceLoader.loadDrawable(
					owner.context, "drararo_res/back.png"));
			WebBrowserBar.backIconName="back.png";
		}
		if (owner.webView.canGoForward()) {
			owner.forwardButton.setBackgroundDrawable(ResourceLoader.loadDrawable(
					owner.context, "drararo_res/not_forward.png"));
			WebBrowserBar.forwardIconName="not_forward.png";
		} else {
			owner.forwardButton.setBackgroundDrawable(ResourceLoader.loadDrawable(
					owner.context, "drararo_res/forward.png"));
			WebBrowserBar.forwardIconName="forward.png";
		}
	}

	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

}
