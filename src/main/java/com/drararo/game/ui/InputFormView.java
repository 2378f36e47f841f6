/*
 * Builds the contact page from top to bottom: a header with a centred logo and a back mark on the
 * left, a 1-pixel blue rule, the title, then one line for the phone and one for QQ. Clicks on the
 * back mark are passed on to whatever listener setClickListener last set, and are dropped when
 * none is set. The texts are read once in the constructor, so DrararoAppService.serviceLinks must
 * already be set, and a later change to it shows only when the view is built again.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

/**
 * The account centre's "联系我们" page: the service phone and QQ of
 * DrararoAppService.serviceLinks under the SDK's header; the back mark (id 15) goes to the click
 * listener.
 */
public final class InputFormView extends LinearLayout implements android.view.View.OnClickListener {

	private OnClickListener clickListener;

	public InputFormView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setBackgroundColor(0xffefefef);

		RelativeLayout head = new RelativeLayout(context);
		head.setBackgroundColor(0xfffcfcfc);
		int pad = DensityUtil.dip2px(context, 10);
		head.setPadding(0, pad, 0, pad);
		addView(head, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		ImageView logo = new ImageView(context);
		logo.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "drararo_res/cmge_logo.png"));
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(-2, -2);
		logoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		head.addView(logo, logoParams);
		ImageView back = new ImageView(context);
		back.setImageDrawable(ToastUtil.getDrawable(context, "fanhui2_03.png", "fanhui_03.png"));
		// The listener tells this mark apart by id 15, so the id and the listener must change
		// together.
		back.setId(15);
		back.setOnClickListener(this);
		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(-2, -2);
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.leftMargin = DensityUtil.dip2px(context, 15);
		head.addView(back, backParams);

		TextView line = new TextView(context);
		// Max height 1 keeps this empty, wrap-content TextView a thin line.
		line.setMaxHeight(1);
		line.setBackgroundColor(0xff007aff);
		addView(line, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(context);
		title.setText("联系我们");
		title.setTextSize(20);
		title.setTextColor(0xff009cff);
		title.setGravity(Gravity.CENTER);
		addView(title, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		// PHONE_NUMBERS makes the number tappable; the QQ line passes 0 and stays plain text.
		addLine(context, "客服电话：" + DrararoAppService.serviceLinks.servicePhone, Linkify.PHONE_NUMBERS);
		addLine(context, "客服 Q Q：" + DrararoAppService.serviceLinks.serviceQq, 0);
	}

	private void addLine(Context context, String text, int links) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextSize(18);
		view.setTextColor(Color.BLACK);
		// 0 means no links at all, so Linkify is skipped for that line.
		if (links != 0)
			Linkify.addLinks(view, links);
		int pad = DensityUtil.dip2px(context, 20);
		// Half the side padding above and below: 20 dp at the sides and 10 dp at top and bottom.
		view.setPadding(pad, pad / 2, pad, pad / 2);
		addView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	public void onClick(android.view.View v) {
		// Only the back mark has this view as its click listener.
		if (clickListener != null)
			clickListener.onClick(v);
	}
}
