/*
 * Shows a help page in a WebView that fills the base page's content area, with a progress spinner
 * centered above it. The spinner starts hidden; PageLoadListener shows it while a page loads and
 * hides it once loading finishes. The URL is loaded from the constructor.
 */
package com.drararo.game.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.util.DensityUtil;

public final class WebServicePage extends AbstractPageView {
	private Activity activity2;
	public WebServicePage(Activity context) {
		super(context);
		this.activity2 = context;
		// Runs before headerLayout is attached, since contentLayout is used right after it.
		super.buildLayout(activity2);
		headerLayout = new LinearLayout(activity2);
		headerLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams bodyParam = new LinearLayout.LayoutParams(-1, -1);
		// -1 equals MATCH_PARENT; the body fills the content area less 5dp on each side and 3dp at
		// the bottom.
		bodyParam.setMargins(DensityUtil.dip2px(activity2, 5), 0, DensityUtil.dip2px(activity2, 5), DensityUtil.dip2px(activity2, 3));
		contentLayout.addView(headerLayout, bodyParam);
		 FrameLayout frameLayout = new FrameLayout(activity2);
		 LinearLayout.LayoutParams flp=new  LinearLayout.LayoutParams(-1,-1);
		 headerLayout.addView(frameLayout,flp);
		WebView webView = new WebView(activity2);
		WebSettings settings = webView.getSettings();
		// JavaScript is switched on for pages shown in this WebView.
		settings.setJavaScriptEnabled(true);
		final ProgressBar progressBar = new ProgressBar(activity2);
		progressBar.setInterpolator(activity2, android.R.anim.linear_interpolator);
         FrameLayout.LayoutParams plp=new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         plp.gravity=Gravity.CENTER;
		 // Added after the WebView, so it draws on top of it in the FrameLayout.
		 progressBar.setVisibility(View.GONE);
		 frameLayout.addView(webView,-1,-1);
		 frameLayout.addView(progressBar,plp);
		 webView.setWebViewClient(new PageLoadListener(this,progressBar));
		webView.loadUrl("http://game.portal.example/help_service.html");
		
	}
	@Override
	public final ChargeInfo createContent() {
		// This page builds no ChargeInfo, so callers receive null.
		return null;
	}
}
