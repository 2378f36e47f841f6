/*
 * Builds the first step of changing an account's bound phone: it shows the logged-in user name and
 * current phone number read-only, under a two-label step header. Below them sit a 6-digit code
 * field with a code button, a tip line and a verify button. The constructor calls initViews, which
 * copies DrararoAppService.currentAccount into the static fields userName and phoneNumber and then
 * builds the rows into the inherited contentLayout. The buttons carry ids 30001 and 30002 and
 * report clicks to this view. setHint, setLoading and setCode later change the code button and the
 * tip line, so they depend on initViews having created them.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.DrawableUtils;
import com.drararo.game.util.ResourceLoader;
import com.drararo.game.util.ToastUtil;

public final class VerifyPhoneView extends BindingPhoneBaseView {
	public Button codeButton;
	public TextView tipView;
	public EditText codeInput;
	public EditText phoneInput;
	/**
	 * Static, so every instance shares them and each initViews call overwrites them with the
	 * current account's values; other code can read them without holding a view.
	 */
	public static String userName;
	public static String phoneNumber;

	public VerifyPhoneView(Context context) {
		super(context);
		// Runs after the base constructor, so the widget fields stay null until this constructor
		// returns.
		initViews(context);
	}

	@Override
	protected void initViews(Context context) {
		// The base setup runs first; all rows below go into the inherited contentLayout.
		super.initViews(context);
		// Here the screen size stays in locals, because it only serves the width choice below.
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		int screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		// the form is as wide as the shorter screen side
		int widthDP;
		// A 720x1280 portrait screen gives 720, and the same device in landscape (1280x720) also
		// gives 720, so the column width does not change on rotation; the value is in pixels.
		if (screenWidth > screenHeight) {
			widthDP = screenHeight;
		} else {
			widthDP = screenWidth;
		}

		this.setBackgroundColor(0xffe1e2dd);

		LinearLayout line = new LinearLayout(context);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The step header is pushed 10 dp down from the top of contentLayout.
		linelp.topMargin = DensityUtil.dip2px(context, 10);
		contentLayout.addView(line, linelp);

		// With no account, both static fields become empty strings, the form is still built, and a
		// toast asks the user to log in again.
		if (DrararoAppService.currentAccount == null) {
			userName = "";
			phoneNumber = "";
			Toast.makeText(context, "请重新登录", 2000).show();
		} else {
			userName = DrararoAppService.currentAccount.username;
			phoneNumber = DrararoAppService.currentAccount.phone;
		}

		// Step header: the first label, filled blue with white text, marks the current step; the
		// second is pale with blue text, as the step still to come.
		TextView tv1 = new TextView(context);
		tv1.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(0xff00b1eb, 4));
		tv1.setText("第一步：验证手机");
		tv1.setTextSize(16);
		tv1.setTextColor(Color.WHITE);
		tv1.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
		line.addView(tv1, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView tv2 = new TextView(context);
		tv2.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(0xfff7f7f7, 3));
		tv2.setText("第二步：绑定新手机");
		tv2.setTextSize(16);
		tv2.setTextColor(0xff007aff);
		tv2.setPadding(DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10));
		line.addView(tv2, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		ImageView gap1 = new ImageView(context);
		gap1.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/gap_line.9.png"));
		LinearLayout.LayoutParams palp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		palp.topMargin = DensityUtil.dip2px(context, 7);
		contentLayout.addView(gap1, palp);

		// Holds every row and the verify button; its width is widthDP pixels, with 25 dp of side
		// padding.
		LinearLayout wrapLayout = new LinearLayout(context);
		wrapLayout.setOrientation(LinearLayout.VERTICAL);
		wrapLayout.setPadding(DensityUtil.dip2px(context, 25),
				DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 25),
				DensityUtil.dip2px(context, 10));

		LinearLayout.LayoutParams wraplp = new LinearLayout.LayoutParams(
				widthDP, ViewGroup.LayoutParams.WRAP_CONTENT);
		contentLayout.addView(wrapLayout, wraplp);

		LinearLayout.LayoutParams linearlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// This 10 dp top margin spaces the user row from the divider, matching the rows below.
		linearlp.topMargin = DensityUtil.dip2px(context, 10);

		LinearLayout verifyLayout = new LinearLayout(context);
		verifyLayout.setOrientation(LinearLayout.HORIZONTAL);
		verifyLayout.setGravity(Gravity.CENTER_VERTICAL);

		verifyLayout.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		verifyLayout.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		wrapLayout.addView(verifyLayout, linearlp);

		ImageView logoView = new ImageView(context);
		logoView.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/login_user.png"));
		LinearLayout.LayoutParams logolp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		verifyLayout.addView(logoView, logolp);

		EditText userInput = new EditText(context);
		userInput.setBackgroundDrawable(null);
		LinearLayout.LayoutParams userlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		userInput.setText(userName);
		userInput.setSingleLine(true);
		userInput.setHorizontallyScrolling(true);
		userInput.setEllipsize(TextUtils.TruncateAt.END);
		userInput.setTextSize(18);
		userInput.setTextColor(0xff7e7e7e);
		userInput.setFocusable(false);
		// Disabled and not focusable, so the user name is display-only.
		userInput.setEnabled(false);
		verifyLayout.addView(userInput, userlp);

		LinearLayout pswlayout = new LinearLayout(context);
		pswlayout.setOrientation(LinearLayout.HORIZONTAL);
		pswlayout.setGravity(Gravity.CENTER_VERTICAL);
		pswlayout.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		LinearLayout.LayoutParams phlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		phlp.topMargin = DensityUtil.dip2px(context, 10);
		pswlayout.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		wrapLayout.addView(pswlayout, phlp);

		ImageView moblieView = new ImageView(context);
		moblieView.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/moblie_ico.png"));
		LinearLayout.LayoutParams paswho = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pswlayout.addView(moblieView, paswho);

		phoneInput = new EditText(context);
		phoneInput.setBackgroundDrawable(null);
		LinearLayout.LayoutParams paslp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A null phone on the account shows as an empty field, because TextView treats null text
		// as empty.
		phoneInput.setText(phoneNumber);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Disabled, so the current number is shown but cannot be changed at this step; setLoading
		// never re-enables it.
		phoneInput.setEnabled(false);
		phoneInput.setTextColor(0xff7e7e7e);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setSingleLine();
		pswlayout.addView(phoneInput, paslp);

		// Code row: a weighted field container on the left and the code button on the right.
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams layoutlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutlp.topMargin = DensityUtil.dip2px(context, 10);
		wrapLayout.addView(layout, layoutlp);

		LinearLayout codeLayout = new LinearLayout(context);
		codeLayout.setOrientation(LinearLayout.HORIZONTAL);
		codeLayout.setGravity(Gravity.CENTER_VERTICAL);
		codeLayout.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		codeLayout.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);

		LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// MATCH_PARENT with weight 1 makes the container fill whatever width the code button and
		// its 5 dp margin leave.
		ip.weight = 1;
		layout.addView(codeLayout, ip);

		ImageView pswView = new ImageView(context);
		pswView.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/auth_ode_ico.png"));
		LinearLayout.LayoutParams pswwho = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		codeLayout.addView(pswView, pswwho);

		codeInput = new EditText(context);
		codeInput.setHint("请输入验证码");
		codeInput.requestFocus();
		// At most 6 characters, entered on a numeric keyboard.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

		codeInput.setBackgroundDrawable(null);
		LinearLayout.LayoutParams pawho = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pawho.weight = 1;
		codeLayout.addView(codeInput, pawho);

		codeButton = new Button(context);
		codeButton.setOnClickListener(this);
		codeButton.setGravity(Gravity.CENTER);
		codeButton.setText("获取验证码");
		codeButton.setTextSize(16);
		codeButton.setTextColor(Color.WHITE);
		codeButton.setBackgroundDrawable(ToastUtil
				.createButtonDrawable(0xff2cbf00, 0xff249c00));
		// 30001 and 30002 are this form's button ids, separate from the bind form's 20001 and
		// 20002, so a handler can tell which form's button was pressed.
		codeButton.setId(30001);
		codeButton.setPadding(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 8));
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		clp.leftMargin = DensityUtil.dip2px(context, 5);
		codeButton.setOnClickListener(this);
		layout.addView(codeButton, clp);

		// Starts with no text, so a hint set by setCode shows at once as the tip line.
		tipView = new TextView(context);
		LinearLayout.LayoutParams tip = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tip.leftMargin = DensityUtil.dip2px(context, 10);
		wrapLayout.addView(tipView, tip);

		// Local variable: after initViews only the id 30002 and the click listener link this
		// button to the rest of the code.
		Button bindBtn = new Button(context);
		bindBtn.setId(30002);
		bindBtn.setText("   验证手机   ");
		bindBtn.setGravity(Gravity.CENTER);
		bindBtn.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff0076f6,
				0xff0163d0));
		bindBtn.setPadding(0, DensityUtil.dip2px(context, 5), 0,
				DensityUtil.dip2px(context, 5));
		bindBtn.setTextSize(20);
		bindBtn.setTextColor(Color.WHITE);
		bindBtn.setOnClickListener(this);
		LinearLayout.LayoutParams blp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		blp.gravity = Gravity.CENTER_HORIZONTAL;
		wrapLayout.addView(bindBtn, blp);
	}

	@Override
	public void setHint(String codeString) {
		// Replaces the code button's label and lowers its text size from 16 to 15.
		codeButton.setText(codeString);
		codeButton.setTextSize(15);
	}

	@Override
	public void setLoading(boolean isLoading) {
		// toggles whether the code button can be pressed
		codeButton.setClickable(isLoading);
		// Only clickability changes here, not the enabled state: true lets the button respond and
		// gives it the grey and blue state drawable, while false stops clicks and shows a flat
		// grey rounded background of radius 7.
		if (isLoading) {
			codeButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(
					0xffa9a9a9, 0xff5ea6e8));
		} else {
			codeButton.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(0xffa9a9a9,
					7));
		}
	}

	@Override
	public void setCode(String code) {
		// The string becomes tipView's hint, which shows because tipView holds no text; the code
		// field's own hint stays unchanged.
		tipView.setHint(code);
	}
}
