/*
 * Builds an in-app browser screen in code. The screen has a title strip with a logo and an exit
 * button, a thin divider, a 2dp progress bar, a WebView that loads the given URL, and a bottom bar
 * with home, back, forward and refresh buttons. All pieces sit in one RelativeLayout and are
 * placed through view ids, so the WebView ends up below the progress bar (id 4) and above the
 * button bar (id 161). PageProgressClient and PageStateClient read the package-private fields to
 * update the progress bar and the back and forward images, and onClick dispatches every button by
 * its id.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

public final class WebBrowserBar extends LinearLayout implements View.OnClickListener {
	/**
	 * Start page, loaded by the constructor and again by the home button.
	 */
	public String url;
	/**
	 * Image name for the back button's current state, written by PageStateClient after each load
	 * and passed to ToastUtil.getDrawable in onClick; it is static, so all bars share it.
	 */
	public static String backIconName="back.png";
	/**
	 * Same as backIconName, for the forward button.
	 */
	public static String forwardIconName="forward.png";
	/**
	 * Package-private, like the view fields below, so that PageStateClient can load images with
	 * it.
	 */
	Context context;
	/**
	 * Receives only the exit button's clicks (id 15); it must be set through setClickListener
	 * before that button is tapped, because onClick calls it without a null check.
	 */
	private OnClickListener clickListener;
	/**
	 * Assigned before either client is attached, since PageStateClient queries its history.
	 */
	WebView webView;
	ProgressBar progressBar;
	ImageView backButton;
	ImageView forwardButton;
	public WebBrowserBar(Context context,String url) {
		super(context);
		this.url=url;
		this.context=context;
		this.setOrientation(VERTICAL);
		RelativeLayout rl=new RelativeLayout(context);
		// outerlp pins the title strip to the top-left of the RelativeLayout.
		RelativeLayout.LayoutParams outerlp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);

		RelativeLayout titleLayout=new  RelativeLayout(this.context);
		titleLayout.setBackgroundColor(0xFFFCFCFC);
		titleLayout.setPadding(0,DensityUtil.dip2px(this.context, 10),0,DensityUtil.dip2px(this.context, 10));
		LinearLayout auth_webpage_title=new LinearLayout(this.context);
		auth_webpage_title.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER);
		auth_webpage_title.setPadding(0,DensityUtil.dip2px(this.context, 5),0,DensityUtil.dip2px(this.context, 5));
		// Id 2 is the anchor for the divider's ALIGN_BOTTOM rule; ids 2, 3, 4 and 161 must stay
		// unique within rl for the layout rules to resolve.
		titleLayout.setId(2);
		RelativeLayout.LayoutParams tvlp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		tvlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		LinearLayout logoframe=new LinearLayout(context);
		logoframe.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
		ImageView logo=new ImageView(this.context);
		logo.setBackgroundDrawable(ResourceLoader.loadDrawable(this.context,"drararo_res/cmge_logo.png"));
		LinearLayout.LayoutParams llparams=new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		logoframe.addView(logo,llparams);
		auth_webpage_title.addView(logoframe);
		RelativeLayout.LayoutParams lp0=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		// The logo is centred in the title strip and raised by a 20dp bottom margin.
		lp0.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp0.bottomMargin=DensityUtil.dip2px(context, 20);
		titleLayout.addView(auth_webpage_title,lp0);
		ImageView backBtn=new ImageView(this.context);
		RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		backBtn.setImageDrawable(ToastUtil.getDrawable(this.context,"fanhui2_03.png","fanhui_03.png"));
		lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp1.addRule(RelativeLayout.CENTER_VERTICAL);
		lp1.leftMargin=DensityUtil.dip2px(this.context, 15);
		// 0xf is 15, the value that onClick's first case matches to forward the tap to
		// clickListener.
		backBtn.setId(0xf);
		backBtn.setOnClickListener(this);
		titleLayout.addView(backBtn,lp1);
		outerlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		outerlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rl.addView(titleLayout,outerlp);
		RelativeLayout.LayoutParams titleLineLP=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleLineLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		
		ImageView titleLine=new ImageView(context);
		titleLine.setId(3);
		titleLine.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/titleline.9.png"));
		// Aligning to the title strip's bottom edge makes the divider overlap the strip's lowest
		// pixels rather than sit below it.
		titleLineLP.addRule(RelativeLayout.ALIGN_BOTTOM, 2);
		rl.addView(titleLine,titleLineLP);
		
		ProgressBar progressBar=new ProgressBar(this.context,null,android.R.attr.progressBarStyleHorizontal);
		// Fixed at 2dp high; it aligns to the divider's bottom, and its id 4 lets the WebView be
		// placed below it.
		RelativeLayout.LayoutParams prlp=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT , DensityUtil.dip2px(context, 2));
		this.progressBar=progressBar;
		progressBar.setId(4);
		prlp.addRule(RelativeLayout.ALIGN_BOTTOM, 3);
		// A max of 100 matches the 0 to 100 range that WebChromeClient.onProgressChanged reports.
		progressBar.setMax(100);
		prlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl.addView(progressBar,prlp);
		
		LinearLayout buttonBar=new LinearLayout(context);
		LinearLayout.LayoutParams buttonBarParams=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		buttonBar.setBackgroundColor(0xFFFCFCFC);
		buttonBar.setId(161);
		buttonBar.setGravity(Gravity.CENTER_VERTICAL);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		// The bar is 45dp tall and pinned to the bottom; its id 161 lets the WebView end above it.
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,DensityUtil.dip2px(context, 45));
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		LinearLayout frieButton=new LinearLayout(context);
		frieButton.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams frierp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// Each of the four cells has weight 1, so the bar's width is split evenly between home,
		// back, forward and refresh.
		frierp.weight=1;
		ImageView frontLayoutImageView=new ImageView(context);
		frontLayoutImageView.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/not_home.png"));
		// Ids 165, 162, 163 and 164 select the home, back, forward and refresh branches in
		// onClick.
		frontLayoutImageView.setId(165);
		frontLayoutImageView.setOnClickListener(this);
		frieButton.addView(frontLayoutImageView);
		buttonBar.addView(frieButton,frierp);
		
		LinearLayout back=new LinearLayout(this.context);
		back.setGravity(Gravity.CENTER);
		backButton=new ImageView(context);
		// The starting images match the initial values of the static name fields; PageStateClient
		// replaces them after each page load.
		backButton.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/back.png"));
		backButton.setId(162);
		backButton.setOnClickListener(this);
		LinearLayout.LayoutParams backButtonrp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		backButtonrp.weight=1;
		back.addView(backButton);
		buttonBar.addView(back,backButtonrp);
		
		LinearLayout fride=new LinearLayout(context);
		forwardButton=new ImageView(context);
		fride.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams rightButtonrp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		rightButtonrp.weight=1;
		forwardButton.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/forward.png"));
		forwardButton.setId(163);
		forwardButton.setOnClickListener(this);
		fride.addView(forwardButton);
		buttonBar.addView(fride,rightButtonrp);
		
		LinearLayout refresh=new LinearLayout(context);
		
		LinearLayout.LayoutParams refreshbtnrp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		refresh.setGravity(Gravity.CENTER);
		refreshbtnrp.weight=1;
		ImageView refreshButton=new ImageView(context);
		refreshButton.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/notrefresh.png"));
		refreshButton.setId(164);
		refreshButton.setOnClickListener(this);
		refresh.addView(refreshButton);
		buttonBar.addView(refresh,refreshbtnrp);
		rl.addView(buttonBar,rlp);
		
		
		this.webView=new WebView(context);
		this.webView.setId(166);
		webView.setPadding(0, 0, 0, 0);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setBackgroundColor(Color.WHITE);
		webView.requestFocus();
		webView.setBackgroundColor(Color.WHITE);
		// JavaScript, saved form data, overview mode with a wide viewport, and built-in zoom are
		// all set before the first loadUrl.
		final WebSettings webSettings =  webView.getSettings();  
		webSettings.setJavaScriptEnabled(true);//JS打开  
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setSaveFormData(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setBuiltInZoomControls(true); //打开对网页放大的支持
		webView.setWebViewClient(new PageStateClient(this));
		// The height is WRAP_CONTENT, but the BELOW 4 and ABOVE 161 rules stretch the WebView
		// between the progress bar and the button bar.
		RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		relativeLayoutParams.addRule(RelativeLayout.BELOW, 4);
		relativeLayoutParams.addRule(RelativeLayout.ABOVE, 161);
		// Both clients are attached before loadUrl, so the very first load already drives the
		// progress bar and the button images.
		webView.setWebChromeClient(new PageProgressClient(this));
		this.webView.loadUrl(url);
		// The WebView's id 166 has no case in onClick, so its clicks fall to default and do
		// nothing.
		this.webView.setOnClickListener(this);
		rl.addView(this.webView,relativeLayoutParams);
		addView(rl);
	}

	public final void setClickListener(OnClickListener clickListener) {
		this.clickListener=clickListener;
	}

	/**
	 * Dispatches by view id. Back and forward first set the tapped image from the static name last
	 * stored by PageStateClient, then navigate only if the history allows it. Refresh reloads the
	 * current page, and home loads url again; each of these also swaps its own image.
	 */
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case 15:// 头部退出按钮
			clickListener.onClick(v);
			break;
		case 162:
			// Example: on the first page backIconName is "back.png" and canGoBack is false, so
			// only the image changes and no navigation happens.
			v.setBackgroundDrawable(ToastUtil.getDrawable(context,"comfrie_back.png",backIconName));
			if(this.webView.canGoBack()){
				this.webView.goBack();
			}
			break;
		case 163:
			v.setBackgroundDrawable(ToastUtil.getDrawable(context,"comfrie_forward.png",forwardIconName));
			if(this.webView.canGoForward()){
				this.webView.goForward();
			}
			break;
		case 164:
			v.setBackgroundDrawable(ToastUtil.getDrawable(context,"refresh.png", "notrefresh.png"));
			webView.reload();
			break;
		case 165:
			v.setBackgroundDrawable(ToastUtil.getDrawable(context,"home.png", "not_home.png"));
			this.webView.loadUrl(url);
			break;
		default:
			break;
		}
	}
}
