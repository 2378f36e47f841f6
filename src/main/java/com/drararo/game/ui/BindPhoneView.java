/*
 * Builds the form that binds a phone number to the logged-in account. It adds its rows to
 * contentLayout, which it inherits from BindingPhoneBaseView. The constructor calls initViews,
 * which reads DrararoAppService.currentAccount once and fills two read-only fields: the user name
 * and the masked password. initViews then lays out an editable 11-digit phone field beside a code
 * button, a 6-digit code field, a tip line and a bind button, all inside a column as wide as the
 * shorter screen side. Both buttons report clicks to this view and carry the ids 20001 and 20002.
 * setHint, setLoading and setCode later change the code button, the phone field and the code
 * field's hint, so they must not run before initViews has created those widgets.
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

public final class BindPhoneView extends BindingPhoneBaseView {
	/**
	 * Public so code outside the view can reach it; after layout, setHint changes its label and
	 * setLoading changes its enabled state and background.
	 */
	public Button codeButton;
	public TextView tipView;
	public EditText codeInput;
	public EditText phoneInput;
	/**
	 * Copied from the current account in initViews; both this and password become empty strings
	 * when no account is logged in.
	 */
	private String userName;
	private String password;

	/**
	 * Pixel size of the display, captured each time initViews runs; only the smaller of the two is
	 * used, as the form width.
	 */
	protected int screenWidth;
	protected int screenHeight;

	public BindPhoneView(Context context) {
		super(context);
		// initViews is called here, after the base constructor, so codeButton, phoneInput,
		// codeInput and tipView stay null until this constructor returns.
		initViews(context);
	}

	@Override
	protected void initViews(Context context) {
		// The base setup runs first; every row below is added to the inherited contentLayout.
		super.initViews(context);

		screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		screenHeight = this.getResources().getDisplayMetrics().heightPixels;
		// the form is as wide as the shorter screen side
		int widthDP;
		// A 1920x1080 landscape screen gives 1080 and a 1080x1920 portrait screen also gives 1080,
		// so the form keeps the same width when rotated; the value is in pixels and goes straight
		// into wrapLayout's LayoutParams.
		if (screenWidth > screenHeight) {
			widthDP = screenHeight;
		} else {
			widthDP = screenWidth;
		}

		this.setBackgroundColor(0xffe1e2dd);

		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		line.setOrientation(LinearLayout.HORIZONTAL);
		line.setGravity(Gravity.CENTER);
		contentLayout.addView(line, linelp);

		// With no account, both fields get empty strings so the inputs below still receive
		// non-null text, a toast asks the user to log in again, and the rest of the form is still
		// built.
		if (DrararoAppService.currentAccount == null) {
			userName = "";
			password = "";
			Toast.makeText(context, "请重新登录", 2000).show();
		} else {
			userName = DrararoAppService.currentAccount.username;
			// The stored password is placed in a disabled field with a password input type, so it
			// is displayed masked.
			password = DrararoAppService.currentAccount.password;
		}

		TextView tv = new TextView(context);
		tv.setTextSize(20);
		tv.setTextColor(0xff009cff);
		tv.setText("帐号绑定手机");
		LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tvlp.bottomMargin = DensityUtil.dip2px(context, 5);
		tvlp.topMargin = DensityUtil.dip2px(context, 7);
		line.addView(tv, tvlp);

		// A nine-patch divider stretched to the full width under the title row.
		ImageView gap1 = new ImageView(context);
		gap1.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/gap_line.9.png"));
		LinearLayout.LayoutParams palp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		palp.topMargin = DensityUtil.dip2px(context, 7);
		contentLayout.addView(gap1, palp);

		// Holds every input row and the bind button; its width is widthDP pixels, and its side
		// padding of 25 dp narrows the rows inside it.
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

		// First row: user icon plus the account name, on the shared nine-patch field background
		// with 10 dp of left padding.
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
		userInput.setTextColor(0xff5c5c5c);
		// Not focusable and disabled, so the user name is shown for reference and cannot be
		// edited.
		userInput.setFocusable(false);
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

		ImageView pswView = new ImageView(context);
		pswView.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/login_key.png"));
		LinearLayout.LayoutParams pswwho = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pswlayout.addView(pswView, pswwho);

		EditText passwordInput = new EditText(context);
		passwordInput.setBackgroundDrawable(null);
		LinearLayout.LayoutParams paslp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The password variation masks each character, so the stored password appears as dots.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setText(password);
		passwordInput.setTextSize(16);
		passwordInput.setTextColor(0xff5c5c5c);
		passwordInput.setFocusable(false);
		passwordInput.setEnabled(false);
		pswlayout.addView(passwordInput, paslp);

		// Phone row: a weighted field container and the code button, side by side.
		LinearLayout phoneLayout = new LinearLayout(context);
		phoneLayout.setOrientation(LinearLayout.HORIZONTAL);
		phoneLayout.setGravity(Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams phonelp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		phonelp.topMargin = DensityUtil.dip2px(context, 10);
		wrapLayout.addView(phoneLayout, phonelp);

		LinearLayout mobileLayout = new LinearLayout(context);
		mobileLayout.setOrientation(LinearLayout.HORIZONTAL);
		mobileLayout.setGravity(Gravity.CENTER_VERTICAL);
		mobileLayout.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		LinearLayout.LayoutParams mobilelp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// With MATCH_PARENT width and weight 1, the container ends up as the row width minus the
		// button and its 5 dp margin, so the button keeps its natural width on the right.
		mobilelp.weight = 1;
		mobileLayout.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		phoneLayout.addView(mobileLayout, mobilelp);

		ImageView moblieView = new ImageView(context);
		moblieView.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/moblie_ico.png"));
		LinearLayout.LayoutParams mobilewho = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mobileLayout.addView(moblieView, mobilewho);

		phoneInput = new EditText(context);
		phoneInput.setBackgroundDrawable(null);
		phoneInput.setHint("请输入手机号码");
		phoneInput.setTextSize(16);
		phoneInput.setTextColor(0xff5c5c5c);
		phoneInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Digits-only keyboard; together with IME_ACTION_DONE and single-line mode, the keyboard
		// shows a done action instead of a newline.
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		LinearLayout.LayoutParams paphone = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		phoneInput.setSingleLine();
		// Caps the field at 11 characters; a twelfth typed digit is dropped.
		phoneInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				11) });
		mobileLayout.addView(phoneInput, paphone);

		codeButton = new Button(context);
		// The view itself is the listener, so clicks go to the onClick of this class or of
		// BindingPhoneBaseView.
		codeButton.setOnClickListener(this);
		codeButton.setGravity(Gravity.CENTER);
		codeButton.setPadding(DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 8), DensityUtil.dip2px(context, 5),
				DensityUtil.dip2px(context, 8));
		codeButton.setText("获取验证码");
		codeButton.setTextSize(16);
		codeButton.setTextColor(Color.WHITE);
		codeButton.setBackgroundDrawable(ToastUtil
				.createButtonDrawable(0xff2cbf00, 0xff249c00));
		// The fixed id 20001 gives a click handler a value to compare against; the bind button
		// uses 20002.
		codeButton.setId(20001);
		LinearLayout.LayoutParams clp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		clp.leftMargin = DensityUtil.dip2px(context, 5);
		phoneLayout.addView(codeButton, clp);

		// Code row: code icon and the SMS code field, with the same background and 10 dp top
		// margin as the rows above.
		LinearLayout pswlayout1 = new LinearLayout(context);
		pswlayout1.setOrientation(LinearLayout.HORIZONTAL);
		pswlayout1.setGravity(Gravity.CENTER_VERTICAL);
		pswlayout1.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"chargebackgrd.9.png"));
		LinearLayout.LayoutParams drlp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		drlp.topMargin = DensityUtil.dip2px(context, 10);
		pswlayout1.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);
		wrapLayout.addView(pswlayout1, drlp);

		ImageView pswView1 = new ImageView(context);
		pswView1.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/auth_ode_ico.png"));
		LinearLayout.LayoutParams drwho = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pswlayout1.addView(pswView1, drwho);

		codeInput = new EditText(context);
		codeInput.setHint("请输入短信验证码");
		codeInput.setTextColor(0xff5c5c5c);
		codeInput.setTextSize(16);
		// At most 6 characters, entered on a numeric keyboard.
		codeInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				6) });
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);

		codeInput.setBackgroundDrawable(null);
		LinearLayout.LayoutParams pawho = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pswlayout1.addView(codeInput, pawho);

		// Message line under the code row, starting with no text; it is indented 10 dp to sit in
		// line with the field contents.
		tipView = new TextView(context);
		LinearLayout.LayoutParams tip = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tip.leftMargin = DensityUtil.dip2px(context, 10);
		wrapLayout.addView(tipView, tip);

		// bindBtn is local, so after initViews only its id 20002 and the click listener link it to
		// the rest of the code.
		Button bindBtn = new Button(context);
		bindBtn.setOnClickListener(this);
		bindBtn.setText("立即绑定");
		bindBtn.setPadding(DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 5));
		bindBtn.setTextSize(20);
		bindBtn.setTextColor(Color.WHITE);
		bindBtn.setGravity(Gravity.CENTER);
		bindBtn.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff0076f6,
				0xff0163d0));
		bindBtn.setId(20002);
		LinearLayout.LayoutParams binds = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		binds.gravity = Gravity.CENTER_HORIZONTAL;
		wrapLayout.addView(bindBtn, binds);
	}

	@Override
	public void setHint(String codeString) {
		// Replaces the code button's label and lowers its text size from the initial 16 to 15;
		// nothing else on the form changes.
		codeButton.setText(codeString);
		codeButton.setTextSize(15);
	}

	@Override
	public void setLoading(boolean isLoading) {
		// toggles the phone field and the code button together
		phoneInput.setEnabled(isLoading);
		codeButton.setEnabled(isLoading);

		// true enables both widgets and gives the button a two-colour state drawable (grey and
		// blue); false disables both and swaps in a flat grey rounded background of radius 7.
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
		// The string becomes the code field's hint, so it shows only while that field is empty;
		// text already typed stays as it is.
		codeInput.setHint(code);
		codeInput.setTextSize(16);
	}
}
