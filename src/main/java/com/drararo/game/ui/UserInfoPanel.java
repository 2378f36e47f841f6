/*
 * Vertical account panel. A header shows a centred logo and a back image on the left, and a thin
 * blue line separates it from the body. The body is a row with an avatar, the current username and
 * phone, followed by an AccountCenterView. The panel reads DrararoAppService.currentAccount when
 * built and again in refresh. A listener passed to setClickListener receives the back image's
 * clicks and is also handed to the AccountCenterView.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

public final class UserInfoPanel extends LinearLayout implements
		View.OnClickListener {
	private Context context;
	/**
	 * The mode is only passed on to AccountCenterView.
	 */
	private int mode;
	/**
	 * Kept as a field so that refresh can update the phone after a binding changes.
	 */
	TextView phoneView;
	public AccountCenterView footerView;
	public View profileView;

	private OnClickListener clickListener;

	/**
	 * Needs DrararoAppService.currentAccount to be non-null; the constructor reads it without a
	 * check, unlike refresh.
	 */
	public UserInfoPanel(Context ctx, int mode) {
		super(ctx);
		this.context = ctx;
		this.mode = mode;
		// 1 is VERTICAL: the header, then the divider, then the body.
		setOrientation(1);
		setBackgroundColor(0xffefefef);

		// 头部切图 返回键。
		RelativeLayout.LayoutParams logoLp = new RelativeLayout.LayoutParams(
				-1, -2);

		// 头部布局
		RelativeLayout headerLayout = new RelativeLayout(context);
		// The id 1 is set here and again below, and the value stays the same.
		headerLayout.setId(1);
		headerLayout.setPadding(0, DensityUtil.dip2px(context, 10), 0,
				DensityUtil.dip2px(context, 10));
		LinearLayout headerLineaLayout = new LinearLayout(context);
		headerLineaLayout.setGravity(Gravity.CENTER);
		headerLineaLayout.setPadding(0, DensityUtil.dip2px(context, 5), 0,
				DensityUtil.dip2px(context, 5));
		headerLayout.setId(1);
		headerLayout.setBackgroundColor(0xfffcfcfc);
		LinearLayout.LayoutParams headerLayoutlp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		logoLp.addRule(10);
		addView(headerLayout, headerLayoutlp);

		// logo切图
		LinearLayout logoLinearLayout = new LinearLayout(context);
		logoLinearLayout.setGravity(17);
		ImageView logoView = new ImageView(context);
		logoView.setBackgroundDrawable(ResourceLoader.loadDrawable(
				context, "drararo_res/cmge_logo.png"));
		LinearLayout.LayoutParams logoLplin = new LinearLayout.LayoutParams(-2, -2);
		logoLinearLayout.addView(logoView, logoLplin);
		headerLineaLayout.addView(logoLinearLayout);
		RelativeLayout.LayoutParams hlayoutParamslp = new RelativeLayout.LayoutParams(
				-2, -2);
		// The logo row is centred in the header, while the back image is aligned on its own, so
		// the logo stays centred whatever the back image's width.
		hlayoutParamslp.addRule(RelativeLayout.CENTER_IN_PARENT);
		headerLayout.addView(headerLineaLayout, hlayoutParamslp);

		// 返回键
		ImageView reurnView = new ImageView(context);
		RelativeLayout.LayoutParams reurnViewlp = new RelativeLayout.LayoutParams(
				-2, -2);
		reurnView.setImageDrawable(ToastUtil.getDrawable(context,
				"fanhui2_03.png", "fanhui_03.png"));
		reurnViewlp.addRule(RelativeLayout.CENTER_VERTICAL);
		reurnViewlp.leftMargin = DensityUtil.dip2px(context, 15);
		// The back image's id is the numeric value of the CENTER_VERTICAL rule constant, and it is
		// the id seen by the forwarded click listener.
		reurnView.setId(RelativeLayout.CENTER_VERTICAL);
		reurnView.setOnClickListener(this);
		headerLayout.addView(reurnView, reurnViewlp);

		TextView TextView = new TextView(context);
		// A maximum height of 1 with a blue background turns this empty text view into a 1-pixel
		// divider.
		TextView.setMaxHeight(1);
		TextView.setBackgroundColor(0xff007aff);
		addView(TextView);

		LinearLayout footer = new LinearLayout(context);
		footer.setOrientation(1);
		footer.setBackgroundColor(0xffefefef);
		LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(-1,
				-1);
		addView(footer, layoutlp);

		LinearLayout.LayoutParams headerlp = new LinearLayout.LayoutParams(-2,
				-2);
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(0);
		// 16 is CENTER_VERTICAL, which lines up the avatar with the two text rows.
		header.setGravity(16);
		ImageView headView = new ImageView(context);
		headView.setImageDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/phead.png"));
		headView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		header.addView(headView, headerlp);

		LinearLayout infoPanel = new LinearLayout(context);
		infoPanel.setOrientation(1);

		// 账户名称
		LinearLayout accountIdLayout = new LinearLayout(context);
		accountIdLayout.setOrientation(0);
		TextView accountId = new TextView(context);
		accountId.setText("玩家：  ");
		accountId.setTextSize(15);
		accountId.setTextColor(0xff4e4d4d);
		LinearLayout.LayoutParams accountIdlp = new LinearLayout.LayoutParams(
				-2, -2);
		accountIdlp.leftMargin = DensityUtil.dip2px(context, 10);
		accountIdLayout.addView(accountId, accountIdlp);
		TextView accountName = new TextView(context);
		// Read without a null check, which is why the constructor needs a current account.
		accountName.setText(DrararoAppService.currentAccount.username);
		// A single line with an end ellipsis keeps a long username from wrapping the row.
		accountName.setSingleLine(true);
		accountName.setHorizontallyScrolling(true);
		accountName.setEllipsize(TextUtils.TruncateAt.END);
		accountName.setTextSize(15);
		accountName.setTextColor(0xff048cd1);
		accountIdLayout.addView(accountName);

		// 手机号绑定
		LinearLayout phoneLayout = new LinearLayout(context);
		phoneLayout.setOrientation(0);
		TextView phoneTip = new TextView(context);
		phoneTip.setText("手机： ");
		phoneTip.setTextSize(15);
		phoneTip.setTextColor(0xff4e4d4d);
		LinearLayout.LayoutParams phoneTiplp = new LinearLayout.LayoutParams(
				-2, -2);
		phoneTiplp.leftMargin = DensityUtil.dip2px(context, 10);
		phoneLayout.addView(phoneTip, phoneTiplp);
		phoneView = new TextView(context);
		phoneView.setText(DrararoAppService.currentAccount.phone);
		phoneView.setTextSize(15);
		// The phone is shown in red, and refresh replaces only this text.
		phoneView.setTextColor(0xffff0000);
		phoneLayout.addView(phoneView);

		infoPanel.addView(accountIdLayout);
		infoPanel.addView(phoneLayout);
		// phoneTiplp is the object phoneTip already holds, so the info column shares its 10 dp
		// left margin.
		header.addView(infoPanel, phoneTiplp);

		profileView = header;
		profileView.setPadding(DensityUtil.dip2px(ctx, 20), DensityUtil.dip2px(ctx, 8),
				DensityUtil.dip2px(ctx, 20), DensityUtil.dip2px(ctx, 8));
		// -1 and -2 make the profile row fill the width and wrap its height.
		footer.addView(profileView, -1, -2);

		footerView = new AccountCenterView(context, this.mode);
		footer.addView(footerView, -1, -2);

	}

	/**
	 * Both checks allow the call at any time, and a missing current account leaves the old phone
	 * text in place.
	 */
	public final void refresh() {
		if (phoneView != null && DrararoAppService.currentAccount != null) {
			phoneView.setText(DrararoAppService.currentAccount.phone);
		}
		if (footerView != null) {
			footerView.refreshBindButtons();
		}
	}

	public final void setClickListener(OnClickListener onclicklistener) {
		clickListener = onclicklistener;
		// footerView is created in the constructor, so it is never null here, and the same
		// listener handles both the back image and the account center clicks.
		footerView.setClickListener(onclicklistener);
	}

	@Override
	public final void onClick(View view) {
		// Without a listener, a tap on the back image does nothing.
		if (clickListener != null) {
			clickListener.onClick(view);
		}
	}
}
