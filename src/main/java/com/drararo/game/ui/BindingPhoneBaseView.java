/*
 * Abstract base for the phone-binding screens. initViews builds a white vertical frame: a header
 * with a centred logo and a back icon, a thin blue divider, and a ScrollView holding
 * contentLayout, which subclasses fill with their own fields. The constructor builds nothing, so a
 * subclass must call initViews before it touches contentLayout. Clicks on the back icon arrive at
 * onClick, which logs the view id and passes the click to the listener given to setClickListener.
 * Subclasses supply hint, loading and code display through the abstract methods.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drararo.game.util.DebugLog;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

/**
 * 手机绑定
 */
public abstract class BindingPhoneBaseView extends LinearLayout implements View.OnClickListener {

	public BindingPhoneBaseView(Context context) {
		super(context);

	}

	/**
	 * contentLayout stays null until this method runs, and each call adds another full frame to
	 * this view.
	 */
	protected void initViews(Context context) {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);
		// FILL_PARENT (the older name of MATCH_PARENT) on both axes makes the frame take the whole
		// screen area it is given.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		this.setLayoutParams(layoutParams);
		LinearLayout rootLayout = new LinearLayout(context);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(0xffefefef);
		addView(rootLayout, linearLayoutParams);
		{
			RelativeLayout head = new RelativeLayout(context);
			head.setId(2);
			head.setBackgroundColor(0xfffcfcfc);
			head.setPadding(0, DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 10)); // 设置headView的上下边距
			RelativeLayout.LayoutParams headLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			headLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rootLayout.addView(head, headLayoutParams);
			{
				// The logo sits inside two nested centred layouts, and CENTER_IN_PARENT below
				// centres it in the header whatever the width of the back icon.
				LinearLayout logoLayout = new LinearLayout(context);
				logoLayout.setGravity(Gravity.CENTER);/* 居中 */

				logoLayout.setPadding(0, DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5));

				LinearLayout ll1 = new LinearLayout(context);
				ll1.setGravity(Gravity.CENTER); /* 居中 */
				ImageView logoImage = new ImageView(context); // logo
				logoImage.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/cmge_logo.png"));
				LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				ll1.addView(logoImage, ll2);

				logoLayout.addView(ll1);

				RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				layoutParamsLeft.addRule(RelativeLayout.CENTER_IN_PARENT);
				head.addView(logoLayout, layoutParamsLeft);
			}

			{// back 返回图标
				ImageView back = new ImageView(context);
				RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				Drawable drawable = ToastUtil.getDrawable(context, "fanhui2_03.png", "fanhui_03.png");
				back.setImageDrawable(drawable);

				// The icon is centred vertically in the header and placed 15dp from the left edge,
				// so it does not move the centred logo.
				layoutParamsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutParamsLeft.leftMargin = DensityUtil.dip2px(context, 15);
				// Id 15 lets a listener passed through onClick recognise the back icon.
				back.setId(15);
				// The click goes to this class's onClick, which forwards it, so a listener set
				// later with setClickListener still receives it.
				back.setOnClickListener(this);
				head.addView(back, layoutParamsLeft);
			}
			{ // 添加一个分界线
				TextView splitLineTextView = new TextView(context);
				// With wrap_content height, capping the height at 1 pixel turns this empty
				// TextView into a one-pixel blue line across the full width (-1 is MATCH_PARENT,
				// -2 WRAP_CONTENT).
				splitLineTextView.setMaxHeight(1);
				splitLineTextView.setBackgroundColor(0xff007aff);
				rootLayout.addView(splitLineTextView, new LinearLayout.LayoutParams(-1, -2));
			}
			// content 内容显示区
			ScrollView scrollView = new ScrollView(context);
			LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			rootLayout.addView(scrollView);

			// Subclasses add their rows here, below the header, and they scroll with the
			// ScrollView.
			contentLayout = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParamsContent = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			layoutParamsContent.topMargin = DensityUtil.dip2px(context, 10);/* 顶边距 */
			scrollView.addView(contentLayout, layoutParamsContent);
		}

	}

	/**
	 * Null until setClickListener is called; until then onClick only logs.
	 */
	protected View.OnClickListener clickListener;

	public final void setClickListener(View.OnClickListener onClickListener) {
		this.clickListener = onClickListener;
	}

	/**
	 * Nothing in this class calls these methods, so each subclass decides how the phone hint, the
	 * loading state and the code are shown.
	 */
	public abstract void setHint(String phoneNum);

	public abstract void setLoading(boolean is);

	public abstract void setCode(String code);

	/**
	 * 内容显示区
	 */
	LinearLayout contentLayout;

	@Override
	public void onClick(View v) {
		// The log line is the view id followed by a fixed tag, for example
		// "15BindingMobilePhoneAbstractView>>>" for the back icon.
		DebugLog.logValue(v.getId() + "BindingMobilePhoneAbstractView>>>");
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

}
