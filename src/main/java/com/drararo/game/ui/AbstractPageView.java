/*
 * Builds the shared page frame: a full-screen, translucent dark vertical container holding a light
 * content column whose first rows are a header (centred logo, back button on the left) and a
 * one-pixel blue divider. The constructor only calls the superclass, so activity, contentLayout,
 * logoView and backButton stay null until a subclass calls buildLayout with its activity. After
 * that, subclasses append their own rows to contentLayout and supply their data through
 * createContent. The back button starts with the activity as its click listener, and
 * setBackClickListener can replace that listener afterwards.
 */
package com.drararo.game.ui;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.util.DebugLog;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

public abstract class AbstractPageView extends LinearLayout {
	protected LinearLayout headerLayout;

	protected Activity activity;

	protected LinearLayout contentLayout;

	/**
	 * No child views are created here; a subclass must call buildLayout before touching any field
	 * of this class.
	 */
	public AbstractPageView(Activity context) {
		super(context);
	}

	/**
	 * 方法将由子类继承，不同的子类应该提供不同的内容布局
	 * 
	 * @return 返回该子类的当前内容
	 */
	public abstract ChargeInfo createContent();

	/**
	 * Call once per instance: each call appends another content column, header and divider to this
	 * view.
	 */
	protected void buildLayout(Activity context) {
		this.activity = context;

		this.setOrientation(VERTICAL);
		// Alpha 0xa0 is 160 of 255, so the black behind the opaque content column is about 63%
		// opaque.
		this.setBackgroundColor(0xa0000000);
		this.setGravity(Gravity.CENTER);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));

		// 1.获得管理类
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		// 2.创建一个DisplayMetrics对象
		DisplayMetrics metrics = new DisplayMetrics();

		// 3.然后从窗口的管理类中获取 屏幕的相关属性
		manager.getDefaultDisplay().getMetrics(metrics);

		// 4.获取metrics类中的属性就可以了densityDpi
		int density = metrics.densityDpi;
		// The raw width, height and density are only written to the debug log; the sizes below
		// come from dp conversions instead.
		DebugLog.logValue("metrics.widthPixels---->" + metrics.widthPixels);

		DebugLog.logValue("metrics.heightPixels---->" + metrics.heightPixels);
		DebugLog.logValue("densityDpi---->" + density);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		int screenHeight = getResources().getDisplayMetrics().heightPixels;

		contentLayout = new LinearLayout(context);
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		contentLayout.setOrientation(VERTICAL);
		contentLayout.setBackgroundColor(0xffefefef);
		addView(contentLayout, params);
		RelativeLayout headerLayout = new RelativeLayout(context);
		headerLayout.setId(2);
		headerLayout.setBackgroundColor(0xfffcfcfc);
		// Padding is converted from dp so the header keeps the same physical 10dp top and bottom
		// space at any screen density.
		headerLayout.setPadding(0, DensityUtil
				.dip2px(context, 10), 0, DensityUtil
						.dip2px(context,10));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		contentLayout.addView(headerLayout, layoutParams);

		LinearLayout logoSocton = new LinearLayout(context);
		logoSocton.setGravity(Gravity.CENTER);
		logoSocton.setPadding(0, DensityUtil
				.dip2px(context, 5), 0, DensityUtil
				.dip2px(context,5));
		LinearLayout logoLayout = new LinearLayout(context);
		logoLayout.setGravity(Gravity.CENTER);
		logoView = new ImageView(context);
		logoView.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/cmge_logo.png"));
		LinearLayout.LayoutParams logoLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		logoLayout.addView(logoView, logoLayoutParam);

		logoSocton.addView(logoLayout);

		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Centring in the RelativeLayout keeps the logo in the middle of the header whatever width
		// the back button on the left takes.
		headerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		headerLayout.addView(logoSocton, headerParams);
		// 返回按钮
		backButton = new ImageView(context);
		headerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		backButton.setImageDrawable(ToastUtil.getDrawable(context,
				"fanhui2_03.png",
				"fanhui_03.png"));
		headerParams.addRule(RelativeLayout.CENTER_VERTICAL);
		headerParams.leftMargin = DensityUtil.dip2px(context, 15);
		// Because the activity is the listener, 40001 is the id its onClick sees when this button
		// is tapped.
		backButton.setId(40001);
		// The cast requires the activity to implement View.OnClickListener; otherwise this line
		// throws ClassCastException and the header is left without its back button.
		backButton.setOnClickListener((OnClickListener) context);
		headerLayout.addView(backButton, headerParams);

		TextView tableLine = new TextView(context);
		// An empty TextView capped at 1 pixel high shows only its background, giving a full-width
		// blue line under the header.
		tableLine.setMaxHeight(1);
		tableLine.setBackgroundColor(0xff007aff);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(tableLine, contentParams);

	}

	protected ImageView logoView;

	protected ImageView backButton;

	/**
	 * Replaces the activity listener set in buildLayout; backButton is null until buildLayout has
	 * run, so this must be called after it.
	 */
	public void setBackClickListener(OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

}
