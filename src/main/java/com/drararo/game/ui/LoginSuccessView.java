/*
 * Lays out, top to bottom on a white padded panel, a row of tabs, a two-page ViewPager and a back
 * button. The first page shows the SMS text and number from DrararoAppService.sdkConfig together
 * with the account name and password passed in; the second is a SmsBindHintView given the same
 * number and text. Tab clicks go through TabClickListener2 and page swipes through
 * PageSelectionListener; both are handed this view, whose tab, pager and page fields are
 * package-visible.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.DrawableUtils;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The account help page, in two tabs: the one-key account (sent by SMS from the base settings,
 * with the account name and password it gives) and the password recovery by SMS. Button 6 goes
 * back.
 */
public class LoginSuccessView extends LinearLayout {

	Context context;
	ViewPager viewPager;
	int currentPage;
	TextView firstTab;
	TextView secondTab;
	private final Button backButton;

	public LoginSuccessView(Context context, String userName, String password) {
		super(context);
		this.context = context;
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		int pad = DensityUtil.dip2px(context, 12);
		setPadding(pad, pad, pad, pad);

		LinearLayout tabs = new LinearLayout(context);
		firstTab = tab("帐号信息", 0);
		secondTab = tab("找回密码", 1);
		tabs.addView(firstTab, new LinearLayout.LayoutParams(0, -2, 1));
		tabs.addView(secondTab, new LinearLayout.LayoutParams(0, -2, 1));
		addView(tabs, -1, -2);

		// sdkConfig may be null; both values then stay null and are used as null below.
		String smsContent = DrararoAppService.sdkConfig == null ? null : DrararoAppService.sdkConfig.smsContent;
		String smsNumber = DrararoAppService.sdkConfig == null ? null : DrararoAppService.sdkConfig.smsNumber;
		TextView account = new TextView(context);
		account.setTextColor(0xff525252);
		account.setTextSize(16);
		account.setPadding(0, pad, 0, pad);
		account.setText("编辑短信 " + smsContent + " 发送到 " + smsNumber + " 即可注册帐号\n帐号：" + userName + "\n密码：" + password);
		SmsBindHintView recovery = new SmsBindHintView(context);
		recovery.setSmsInfo(smsNumber, smsContent);
		List<View> pages = new ArrayList<View>();
		pages.add(account);
		pages.add(recovery);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new ViewPageAdapter(this, pages));
		viewPager.setOnPageChangeListener(new PageSelectionListener(this));
		// Width matches the parent and height is 0 with weight 1, so the pager fills the height
		// left between the tabs and the back button.
		addView(viewPager, new LinearLayout.LayoutParams(-1, 0, 1));
		// The pager reports no selection for its starting page, so the handler is run once by hand
		// for page 0.
		new PageSelectionListener(this).onPageSelected(0);

		backButton = new Button(context);
		backButton.setId(6);
		backButton.setText("返回登录");
		backButton.setTextColor(Color.WHITE);
		backButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff0061cb, 0xff007aff));
		addView(backButton, -1, -2);
	}

	private TextView tab(String text, int page) {
		TextView tab = new TextView(context);
		tab.setText(text);
		tab.setGravity(Gravity.CENTER);
		tab.setPadding(0, DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 8));
		// Each tab carries its page index, 0 or 1, matching the order in which the pages are added
		// to the list.
		tab.setOnClickListener(new TabClickListener2(this, page));
		return tab;
	}

	public void setButtonClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}
}
