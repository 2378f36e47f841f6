/*
 * Builds a change-password form inside the content area: a title, the account name and stored
 * password shown read-only, an editable new-password box, an optional phone section with an SMS
 * code button and code box, and confirm and cancel buttons. Account data is read once, in the
 * constructor, from DrararoAppService.currentAccount. When that is null the fields are left empty
 * and a re-login toast is shown, but the form is still built. Every button uses this view as its
 * click listener and is told apart by id (16 code, 70 confirm, 15 cancel), and the overridden
 * setHint, setLoading and setCode change only the code button and SMS code box.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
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

public final class ChangePasswordView extends BindingPhoneBaseView {
	protected int screenWidth;

	protected int screenHeight;

	/**
	 * Width of the form column, taken as the shorter screen side so the form keeps the same width
	 * in portrait and landscape.
	 */
	protected int contentWidth;

	private Context context;
	
	/**
	 * Copied from the current account at construction; later changes to that account do not reach
	 * the form.
	 */
	private String userName;
	private String password;
	//输入旧密码
	public EditText oldPasswordInput;
	//输入新密码
	public EditText newPasswordInput;
	//手机
	public EditText phoneInput;
	//手机校验码
	public EditText smsCodeInput;
	//校验码Button
	public Button codeButton;
	//错误信息
	public TextView errorText;
	//绑定手机布局
	public LinearLayout phoneSection;

	/**
	 * contentLayout is read at the first addView below, so it has to be non-null once
	 * super.initViews returns.
	 */
	public ChangePasswordView(Context context) {
		super(context);
		super.initViews(context);
		this.context = context;
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Takes the shorter side: a 1080x1920 portrait screen and a 1920x1080 landscape screen
		// both give 1080 pixels.
		contentWidth = screenWidth > screenHeight ? screenHeight : screenWidth;
		
		this.setBackgroundColor(Color.WHITE);
		// With no signed-in account, the name and old-password fields show empty strings and a
		// toast asks the user to log in again; construction continues either way.
		if (DrararoAppService.currentAccount == null) {
			userName = "";
			password = "";
			Toast.makeText(this.context, "请重新登录", 2000).show();
		} else {
			userName = DrararoAppService.currentAccount.username;
			password = DrararoAppService.currentAccount.password;
		}
		
		this.setOrientation(LinearLayout.VERTICAL);
		// This colour replaces the white set a few lines above, so light grey is what shows.
		this.setBackgroundColor(0xffefefef);

		// layout
		LinearLayout layout = new LinearLayout(context);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		lp1.topMargin = DensityUtil.dip2px(context, 10);

		contentLayout.addView(layout);


		// 标题
		LinearLayout layout1 = new LinearLayout(this.context);
		LinearLayout.LayoutParams lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setGravity(Gravity.CENTER);
		lp6.topMargin = DensityUtil.dip2px(context, 7);
		layout.addView(layout1, lp6);

		TextView tldText = new TextView(this.context);
		tldText.setTextSize(20f);
		tldText.setTextColor(0xff009aff);
		tldText.setText("修改密码");
		layout1.addView(tldText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// 标签
		ImageView lable = new ImageView(this.context);
		// The nine-patch divider stretches to the full width under the title.
		lable.setBackgroundDrawable(ResourceLoader.loadDrawable(
				this.context, "drararo_res/gap_line.9.png"));
		LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp5.topMargin = DensityUtil.dip2px(context, 7);

		layout.addView(lable, lp5);

		// 用户账号
		LinearLayout llLinearLayout3 = new LinearLayout(context);
		llLinearLayout3.setOrientation(LinearLayout.VERTICAL);
		llLinearLayout3.setGravity(Gravity.CENTER_HORIZONTAL);
		// The field column is contentWidth wide with 25dp padding on each side, so every field row
		// below is that width minus 50dp.
		llLinearLayout3.setPadding(
				DensityUtil.dip2px(context, 25),
				DensityUtil.dip2px(context, 10),
				DensityUtil.dip2px(context, 25),
				DensityUtil.dip2px(context, 10));
		layout.addView(llLinearLayout3,	new LinearLayout.LayoutParams(
				contentWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

		{
			// Account name row: an icon plus a disabled, unfocusable text field, so the username
			// is shown but cannot be edited or selected.
			LinearLayout layout6 = new LinearLayout(context);
			lp6 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout6.setOrientation(LinearLayout.HORIZONTAL);
			layout6.setGravity(Gravity.CENTER_VERTICAL);
			layout6.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "chargebackgrd.9.png"));// editbox
			layout6.setPadding(	DensityUtil.dip2px(context, 10), 0, 0, 0);
			llLinearLayout3.addView(layout6, lp6);

			ImageView userTldIco = new ImageView(context);
			userTldIco.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
					"drararo_res/login_user.png"));
			layout6.addView(userTldIco, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			EditText nameInput = new EditText(context);
			nameInput.setBackgroundDrawable(null);
			lp6 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			nameInput.setText(userName);
			nameInput.setTextSize(18f);
			nameInput.setTextColor(0xff5f5f5f);
			nameInput.setFocusable(false);
			nameInput.setEnabled(false);
			layout6.addView(nameInput, lp6);
		}

		// 原密码
		LinearLayout layout21 = new LinearLayout(context);
		// Old-password row, built like the name row with a key icon and a disabled field.
		lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layout21.setOrientation(LinearLayout.HORIZONTAL);
		layout21.setGravity(Gravity.CENTER_VERTICAL);
		layout21.setBackgroundDrawable((ResourceLoader.loadDrawable(context, "chargebackgrd.9.png")));
		lp5.topMargin = DensityUtil.dip2px(context,10);
		layout21.setPadding(DensityUtil.dip2px(context, 10), 0, 0, 0);

		llLinearLayout3.addView(layout21, lp5);

		ImageView keyTldIco1 = new ImageView(context);
		keyTldIco1.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/login_key.png"));
		layout21.addView(keyTldIco1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		oldPasswordInput = new EditText(context);
		oldPasswordInput.setBackgroundDrawable(null);

		lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The stored password is shown masked with a password input type, and it cannot be
		// edited.
		oldPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		oldPasswordInput.setText(password);
		oldPasswordInput.setTextColor(0xff7e7e7e);
		oldPasswordInput.setFocusable(false);
		oldPasswordInput.setEnabled(false);
		layout21.addView(oldPasswordInput, lp6);

		LinearLayout layoutNewPass = new LinearLayout(context);
		lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutNewPass.setOrientation(LinearLayout.HORIZONTAL);
		layoutNewPass.setGravity(Gravity.CENTER_VERTICAL);
		lp5.topMargin = DensityUtil.dip2px(context,10);

		llLinearLayout3.addView(layoutNewPass, lp5);

		LinearLayout layout212 = new LinearLayout(context);
		layout212.setOrientation(LinearLayout.HORIZONTAL);

		layout212.setGravity(Gravity.CENTER_VERTICAL);
		layout212.setBackgroundDrawable((ResourceLoader.loadDrawable(context, "chargebackgrd.9.png")));
		lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout212.setPadding(
				DensityUtil.dip2px(context, 10), 0, 0, 0);
		// Weight 1 lets the new-password box take all the width this row has left.
		lp5.weight = 1;

		layoutNewPass.addView(layout212, lp5);

		ImageView keyTldIco12 = new ImageView(context);
		keyTldIco12.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
				"drararo_res/login_key.png"));
		layout212.addView(keyTldIco12, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		// The only editable password field. It is single-line so the box stays one row tall, and
		// no password input type is set, so typed characters stay visible.
		newPasswordInput = new EditText(context);
		newPasswordInput.setBackgroundDrawable(null);
		newPasswordInput.setHint("请输入新密码");
		newPasswordInput.setTextSize(18f);
		lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		newPasswordInput.setSingleLine();
		layout212.addView(newPasswordInput, lp6);


		//绑定手机观察某个账号是否绑定手机
		phoneSection = new LinearLayout(this.context);
		phoneSection.setOrientation(LinearLayout.VERTICAL);
		llLinearLayout3.addView(phoneSection, LayoutParams.FILL_PARENT , LayoutParams.WRAP_CONTENT);
		// The whole phone section (phone box, code button, SMS code box and error text) is hidden
		// when there is no account, no phone, or a phone of at most one character; for example ""
		// or "0" hides it, while an 11-digit number shows it.
		if(DrararoAppService.currentAccount==null||DrararoAppService.currentAccount.phone==null||DrararoAppService.currentAccount.phone.length()<=1) {
			phoneSection.setVisibility(View.GONE);//隐藏自己
		}

		LinearLayout layout31 = new LinearLayout(context);
		lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		layout31.setOrientation(LinearLayout.HORIZONTAL);
		layout31.setGravity(Gravity.CENTER_VERTICAL);
		lp5.topMargin = DensityUtil.dip2px(context,10);
		phoneSection.addView(layout31, lp5);

		LinearLayout layout32 = new LinearLayout(context);
		layout32.setOrientation(LinearLayout.HORIZONTAL);

		layout32.setGravity(Gravity.CENTER_VERTICAL);
		layout32.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "chargebackgrd.9.png"));// editbox
		lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layout32.setPadding(DensityUtil.dip2px(context,10), 0, 0, 0);
		lp5.weight = 1;

		layout31.addView(layout32, lp5);

		ImageView moblieTldIco = new ImageView(context);
		moblieTldIco.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
		"drararo_res/moblie_ico.png"));
		layout32.addView(moblieTldIco, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		phoneInput = new EditText(context);
		phoneInput.setBackgroundDrawable(null);
		// Shows the account phone read-only; with no account the text is empty, and the section is
		// already hidden in that case.
		phoneInput.setText(DrararoAppService.currentAccount == null ? "" : DrararoAppService.currentAccount.phone);
		phoneInput.setTextSize(16f);
		phoneInput.setTextColor(0xff5c5c5c);
		phoneInput.setFocusable(false);
		phoneInput.setEnabled(false);
		phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		phoneInput.setSingleLine();
		// Limits the box to 11 characters.
		phoneInput.setFilters(new InputFilter[] { new LengthFilter(11) });
		layout32.addView(phoneInput, lp6);

		// code button
		codeButton = new Button(context);
		// Clicks go to this view's own listener, where the id 16 set below identifies this button.
		codeButton.setOnClickListener(this);
		codeButton.setGravity(Gravity.CENTER);
		codeButton.setPadding(DensityUtil.dip2px(context,5), DensityUtil.dip2px(context,8),
				DensityUtil.dip2px(context,5), DensityUtil.dip2px(context,8));
		codeButton.setText("获取验证码");
		codeButton.setTextSize(16f);
		codeButton.setTextColor(0xffffffff);
		codeButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(0xff2cbf00, 0xff249c00));
		codeButton.setId(16);
		lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp6.leftMargin = DensityUtil.dip2px(context,5);
		layout31.addView(codeButton, lp6);

		LinearLayout layoutError = new LinearLayout(context);
		lp5 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// This row holds the SMS code icon and input; the error text is added separately beneath
		// it.
		layoutError.setOrientation(LinearLayout.HORIZONTAL);
		layoutError.setGravity(Gravity.CENTER_VERTICAL);
		layoutError.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "chargebackgrd.9.png"));// editbox
		lp5.topMargin = DensityUtil.dip2px(context,10);
		layoutError.setPadding(DensityUtil.dip2px(context,10), 0, 0, 0);
		phoneSection.addView(layoutError, lp5);

		ImageView editDrawable = new ImageView(context);
		editDrawable.setBackgroundDrawable(ResourceLoader.loadDrawable(context,
		"drararo_res/auth_ode_ico.png"));
		layoutError.addView(editDrawable, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		smsCodeInput = new EditText(context);
		smsCodeInput.setHint("请输入短信验证码");
		smsCodeInput.setTextColor(0xff5c5c5c);
		smsCodeInput.setTextSize(16f);
		smsCodeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// Numeric keyboard and a cap of 6 characters for the SMS code.
		smsCodeInput.setFilters(new InputFilter[] { new LengthFilter(6) });
		smsCodeInput.setBackgroundDrawable(null);
		lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutError.addView(smsCodeInput, lp6);

		errorText = new TextView(context);
		lp6 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp6.leftMargin = DensityUtil.dip2px(context,10);
		// Starts hidden and sits inside phoneSection, so it can only appear when the phone section
		// itself is visible.
		errorText.setVisibility(View.GONE);
		phoneSection.addView(errorText, lp6);

		// Confirm and cancel each sit in a wrapper with weight 1 and a 25dp left margin, so they
		// split the row width equally; each button keeps a 10dp right margin inside its wrapper.
		LinearLayout buttonSection = new LinearLayout(this.context);
		buttonSection.setOrientation(LinearLayout.HORIZONTAL);
		buttonSection.setPadding(0, DensityUtil.dip2px(context,30), 0, 0);
		llLinearLayout3.addView(buttonSection);

		LinearLayout buttonSection2 = new LinearLayout(this.context);
		buttonSection2.setOrientation(LinearLayout.HORIZONTAL);
		buttonSection2.setGravity(Gravity.CENTER);;
		
		Button changeButton = new Button(this.context);
		changeButton.setSingleLine(true);
		changeButton.setGravity(Gravity.CENTER);
		changeButton.setTextColor(Color.WHITE);
		changeButton.setText("确 定");
		changeButton.setTextSize(18f);
		// Id 70 marks the confirm click for this view's listener.
		changeButton.setId(70);
		changeButton.setOnClickListener(this);
		changeButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(
				0xff006de4, 0xff0061cb));
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.rightMargin = DensityUtil.dip2px(context,10);
		layoutParam.gravity = Gravity.CENTER_VERTICAL;
		buttonSection2.addView(changeButton, layoutParam);
		
		LinearLayout.LayoutParams parentButtonLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parentButtonLayoutParam.weight = 1;
		parentButtonLayoutParam.leftMargin = DensityUtil.dip2px(context,25);
		buttonSection.addView(buttonSection2, parentButtonLayoutParam);

		LinearLayout buttonSection3 = new LinearLayout(this.context);
		buttonSection3.setGravity(Gravity.CENTER);
		Button cancelButton = new Button(this.context);
		cancelButton.setText("取 消");
		cancelButton.setGravity(Gravity.CENTER);
		cancelButton.setTextSize(18f);
		cancelButton.setTextColor(Color.WHITE);
		cancelButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(
				0xffbebebe, 0xff969696));
		// Id 15 marks the cancel click, handled by the same listener as confirm and the code
		// button.
		cancelButton.setId(15);
		cancelButton.setOnClickListener(this);
		layoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParam.gravity = Gravity.CENTER_VERTICAL;
	    layoutParam.rightMargin = DensityUtil.dip2px(context,10);
		buttonSection3.addView(cancelButton, layoutParam);
		parentButtonLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		parentButtonLayoutParam.weight = 1;
		parentButtonLayoutParam.leftMargin = DensityUtil.dip2px(context,25);
		buttonSection.addView(buttonSection3, parentButtonLayoutParam);


	}

	/**
	 * Writes the text onto the code button rather than an input, and shrinks it to 15sp from the
	 * 16sp set in the constructor.
	 */
	@Override
	public void setHint(String text) {
		codeButton.setText(text);
		codeButton.setTextSize(15);
	}

	/**
	 * true enables the phone box and code button and gives the button a two-colour button
	 * drawable; false disables both and swaps in a flat grey rounded drawable. phoneInput stays
	 * unfocusable either way, because only its enabled state changes here.
	 */
	@Override
	public void setLoading(boolean flag) {
		phoneInput.setEnabled(flag);
		codeButton.setEnabled(flag);
		if (flag) {
			codeButton.setBackgroundDrawable(ToastUtil.createButtonDrawable(
					0xffa9a9a9, 0xff5ea6e8));// text background
		} else {
			codeButton.setBackgroundDrawable(DrawableUtils.createRoundedDrawable(
					0xffa9a9a9, 7));// text background
		}
	}

	/**
	 * Sets the text as the SMS box hint, not its value, so anything already typed is kept and the
	 * hint shows only while the box is empty.
	 */
	@Override
	public void setCode(String text) {
		smsCodeInput.setHint(text);
		smsCodeInput.setTextSize(16f);
		
	}
	
	

	

}
