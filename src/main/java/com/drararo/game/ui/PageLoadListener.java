/*
 * Toggles a progress spinner around WebView page loads: onPageStarted makes the bar visible and
 * onPageFinished sets it to GONE, so it shows only between those two callbacks.
 */
package com.drararo.game.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

final class PageLoadListener extends WebViewClient {
	 final ProgressBar progressBar;
final WebServicePage owner;
        PageLoadListener(WebServicePage owner, ProgressBar progressBar) {
        	this.owner=owner;
        	this.progressBar=progressBar;
        	
		}

		@Override
        public final void onPageFinished(WebView view, String url) {
            // The super call runs WebViewClient's own handling before the bar is hidden.
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
