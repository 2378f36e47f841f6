/*
 * Builds the second step of a phone-binding form in code, adding every row under the inherited
 * contentLayout. It shows a step header, a read-only field with the current account's username, an
 * 11-digit phone field, a 6-digit code field beside a get-code button, a tip line and a confirm
 * button. Both buttons register this view as their click listener, so their clicks go to the
 * listener inherited from the base class. setHint, setLoading and setCode override base methods
 * and change only the get-code button, the phone field and the tip line.
 * DrararoAppService.currentAccount must be non-null when the view is built, because its username
 * is read directly.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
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

/**
 * 手机绑定view，一个视图只能在一个activity中使用，不可复用
 * 
 */
public final class PhoneBindView extends BindingPhoneBaseView {

	/**
	 * Entered phone number: numeric keypad, single line, at most 11 characters.
	 */
	public EditText phoneInput;

	/**
	 * Entered verification code: numeric keypad, at most 6 characters.
	 */
	public EditText codeInput;

	/**
	 * Get-code button with id 40001; setHint changes its label and size, and setLoading changes
	 * its background and clickability.
	 */
	public Button getCodeButton;

	/**
	 * Tip line under the code row; setCode writes into its hint, not its text, so the message
	 * shows only while the text stays empty.
	 */
	public TextView tipView;

	/**
	 * Username shown in the read-only account field; an empty string when the shared account has
	 * no username.
	 */
	private String account;

	/**
	 * Called from the constructor. super.initViews runs first, before any use of the inherited
	 * contentLayout that every row below is added to.
	 */
	@Override
	protected final void initViews(Context context) {
		super.initViews(context);
		int w = getResources().getDisplayMetrics().widthPixels;
		int h = getResources().getDisplayMetrics().heightPixels;
		// The shorter screen side keeps the centre column equally wide in portrait and landscape;
		// for example, 1080x1920 gives 1080 either way.
		int minW = w > h ? h : w;
		setBackgroundColor(0xffe1e2dd);
		LinearLayout top = new LinearLayout(context);
		top.setOrientation(LinearLayout.HORIZONTAL);
		top.setGravity(Gravity.CENTER);
		LayoutParams topLp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		topLp.topMargin = DensityUtil.dip2px(context, 10);
		
		contentLayout.addView(top, topLp);
		// A null username leaves the account field blank and shows a toast asking the user to log
		// in again, but the form is still built.
		if (DrararoAppService.currentAccount.username == null) {
			account = "";
			Toast.makeText(context, "请重新登录", 2000).show();
		} else {
			account = DrararoAppService.currentAccount.username;
		}
		// Two step labels sit side by side; only the second gets white text on a filled rounded
		// background, which sets it apart from the first.
		TextView textBefore = new TextView(context);
		textBefore.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(0xffF7F7F7, 4));
		textBefore.setText("第一步：验证手机");
		textBefore.setTextSize(16f);
		textBefore.setTextColor(0xffa3a3a3);
		textBefore.setPadding(DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 10));
		LayoutParams lpBefore = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		top.addView(textBefore, lpBefore);
		TextView textAfter = new TextView(context);
		textAfter.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(0xff00b1eb, 3));
		textAfter.setText("第二步：绑定新手机");
		textAfter.setTextSize(16f);
		textAfter.setTextColor(0xffffffff);
		textAfter.setPadding(DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 10));

		LayoutParams lpAfter = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		top.addView(textAfter, lpAfter);
		
		// A nine-patch divider is stretched to full width under the step header.
		ImageView line = new ImageView(context);
		line.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/gap_line.9.png"));
		LayoutParams lineLp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lineLp.topMargin = DensityUtil.dip2px(context, 7);
		contentLayout.addView(line, lineLp);
		
		LinearLayout center = new LinearLayout(context);
		center.setOrientation(LinearLayout.VERTICAL);
		center.setPadding(DensityUtil.dip2px(context, 25),
				DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 25),
				DensityUtil.dip2px(context, 10));

		// The column width is fixed to minW pixels rather than matching the parent.
		LayoutParams centerLp = new LayoutParams(minW,
				LayoutParams.WRAP_CONTENT);

		contentLayout.addView(center, centerLp);

		LinearLayout layout1 = new LinearLayout(context);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setGravity(Gravity.CENTER_VERTICAL);
		layout1.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		LayoutParams layoutLp1 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutLp1.topMargin = DensityUtil.dip2px(context, 10);
		layout1.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		center.addView(layout1, layoutLp1);

		ImageView user = new ImageView(context);
		user.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/login_user.png"));

		layout1.addView(user, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		// Disabled and unfocusable, so it only displays the username; long names stay on one line
		// and are cut with an ellipsis at the end.
		EditText account_input = new EditText(context);
		account_input.setBackgroundDrawable(null);
		LayoutParams account_inputLp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		account_input.setText(account);
		account_input.setSingleLine(true);
		account_input.setHorizontallyScrolling(true);
		account_input.setEllipsize(TextUtils.TruncateAt.END);
		account_input.setTextSize(18f);
		account_input.setTextColor(0xff7e7e7e);
		account_input.setFocusable(false);
		account_input.setEnabled(false);
		layout1.addView(account_input, account_inputLp);

		LinearLayout layout2 = new LinearLayout(context);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setGravity(Gravity.CENTER_VERTICAL);
		layout2.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		LayoutParams layoutLp2 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		layoutLp2.topMargin = DensityUtil.dip2px(context, 10);
		layout2.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		center.addView(layout2, layoutLp2);
		ImageView moblie_ico = new ImageView(context);
		moblie_ico.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/moblie_ico.png"));
		layout2.addView(moblie_ico, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		phoneInput = new EditText(context);
		phoneInput.setBackgroundDrawable(null);

		phoneInput.setHint("输入新手机号码");
		// The number keypad, the Done action and the 11-character length filter limit the field to
		// a phone-length digit string; extra input is cut off rather than rejected.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });

		LayoutParams phoneInputLp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		phoneInput.setSingleLine();

		layout2.addView(phoneInput, phoneInputLp);

		LinearLayout bottom = new LinearLayout(context);
		bottom.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams bottomParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		bottom.setGravity(Gravity.CENTER_VERTICAL);
		bottomParams.topMargin = DensityUtil.dip2px(context, 10);
		center.addView(bottom, bottomParams);

		LinearLayout layout3 = new LinearLayout(context);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setGravity(Gravity.CENTER_VERTICAL);
		layout3.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		LayoutParams layoutLp3 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		// Weight 1 lets the code box take the row's leftover width, while the get-code button
		// beside it keeps its wrap-content size.
		layoutLp3.weight = 1;
		layout3.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		bottom.addView(layout3, layoutLp3);

		ImageView auth_code_ico = new ImageView(context);
		auth_code_ico.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/auth_ode_ico.png"));
		layout3.addView(auth_code_ico, new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		codeInput = new EditText(context);

		codeInput.setHint("请输入验证码");
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setBackgroundDrawable(null);
		LayoutParams layoutLp33 = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

		layoutLp33.weight = 1;
		layout3.addView(codeInput, layoutLp33);

		// Ids 40001 here and 40002 on the confirm button are what the shared listener can tell the
		// two buttons apart by.
		getCodeButton = new Button(context);
		this.getCodeButton.setOnClickListener(this);
		this.getCodeButton.setText("获取验证码");
		this.getCodeButton.setGravity(Gravity.CENTER);

		this.getCodeButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(
				-13844736, -14377984));

		this.getCodeButton.setTextSize(18f);
		this.getCodeButton.setTextColor(0xffffffff);
		this.getCodeButton.setId(40001);
		this.getCodeButton.setPadding(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 8));

		LayoutParams getCodebuttonLp = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		getCodebuttonLp.leftMargin = DensityUtil.dip2px(
				context, 5);
		this.getCodeButton.setOnClickListener(this);

		bottom.addView(this.getCodeButton, getCodebuttonLp);

		tipView = new TextView(context);
		LayoutParams tipViewLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		tipViewLp.leftMargin = DensityUtil.dip2px(context, 10);
		center.addView(tipView, tipViewLp);

		Button ok = new Button(context);
		ok.setId(40002);
		ok.setText("确  定");
		// Gravity 17 is Gravity.CENTER.
		ok.setGravity(17);
		ok.setTextSize(22f);
		ok.setTextColor(0xffffffff);
		ok.setPadding(0, DensityUtil.dip2px(context, 5),
				0, DensityUtil.dip2px(context, 5));
		ok.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff006de4,
				0xff0061cb));
		ok.setOnClickListener(this);
		LayoutParams okLp = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		okLp.gravity = Gravity.CENTER_HORIZONTAL;
		center.addView(ok, okLp);
	}

	/**
	 * The whole layout is built inside the constructor, so the view is complete once construction
	 * returns.
	 */
	public PhoneBindView(Context context) {
		super(context);
		initViews(context);
	}

	/**
	 * Replaces the get-code button's label with the given text and lowers its size from the
	 * initial 18 to 15; nothing here restores the size afterwards.
	 */
	@Override
	public final void setHint(String hint) {
		getCodeButton.setText(hint);
		getCodeButton.setTextSize(15f);
	}

	/**
	 * Applies the flag as given: true makes the button clickable and the phone field editable with
	 * the two-colour button background, and false turns both off and shows a flat rounded
	 * background instead.
	 */
	@Override
	public final void setLoading(boolean isLoading) {
		getCodeButton.setClickable(isLoading);
		phoneInput.setEnabled(isLoading);
		if (isLoading) {
			getContext();
			getCodeButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(
					0xffa9a9a9, 0xff5ea6e8));
		} else
			getCodeButton.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(
					0xffa9a9a9, 7));
	}

	/**
	 * Only the tip line's hint changes; the field values stay untouched.
	 */
	@Override
	public final void setCode(String code) {
		this.tipView.setHint(code);
	}
}
