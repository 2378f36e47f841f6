/*
 * Builds the login form in code and routes its buttons. Both login buttons go through onClick,
 * which updates the wait dialog and then passes the click to the listener set by
 * setLoginClickListener; the other buttons hand their clicks straight to the listeners the host
 * sets. When the panel is built with hasAccount, attaching it to a window opens a LoginWaitDialog
 * and posts AltLoginRetryTask to run 4 s later, and either the dialog's cancel button 110 or
 * hideProgress removes that task. The host reads and fills the text fields through the getters and
 * setters: the account is trimmed and the password is kept as typed.
 */
package com.drararo.game.ui;

import android.app.Activity;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;

/**
 * The login form: account (with the saved-account drop-down 120), password (clear 4), login 105,
 * register 101, quick play 103, account help 109. With an account already known, "enter game" (1)
 * is offered and, after a 4 s countdown in the wait dialog, pressed by itself.
 */
public class LoginPanel extends AbstractLayout implements View.OnClickListener {

	public View accountBar;
	public EditText accountInput;
	public EditText passwordInput;
	public LoginWaitDialog loginDialog;
	View loginButton;
	View altLoginButton;
	/**
	 * Fixed at construction, this flag decides both whether button 1 is shown and whether
	 * attaching the panel starts the countdown.
	 */
	private final boolean hasAccount;
	/**
	 * Only onAttachedToWindow creates this task, so it stays null on panels built without an
	 * account.
	 */
	private Runnable retryTask;
	/**
	 * Receives clicks from both login buttons, 105 and 1, but only after onClick has updated the
	 * wait dialog.
	 */
	private View.OnClickListener loginListener;
	private final View dropDownButton;
	private final View clearButton;
	private final View registerButton;
	private final View quickButton;
	private final View infoButton;

	public LoginPanel(Activity activity, boolean hasAccount, boolean isAlpha) {
		super(activity, isAlpha);
		this.hasAccount = hasAccount;

		TextView title = new TextView(context);
		title.setText("帐号登录");
		title.setTextSize(20);
		title.setTextColor(0xff007aff);
		title.setGravity(Gravity.CENTER);
		contentLayout.addView(title, row(12));

		accountInput = input("请输入帐号");
		accountInput.setOnTouchListener(new FocusTouchListener(this));
		dropDownButton = image("drararo_res/select.png", 120);
		accountBar = field("drararo_res/login_user.png", accountInput, dropDownButton);

		passwordInput = input("请输入密码");
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setOnTouchListener(new AltFocusTouchListener(this));
		TextView clear = new TextView(context);
		clear.setId(4);
		clear.setText("清除");
		clear.setTextColor(0xff6b6b6b);
		clear.setPadding(DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 8), 0);
		clearButton = clear;
		field("drararo_res/login_key.png", passwordInput, clearButton);

		loginButton = button("登  录", 105, 0xff0061cb, 0xff007aff);
		loginButton.setOnClickListener(this);
		contentLayout.addView(loginButton, row(10));
		altLoginButton = button("进入游戏", 1, 0xff249c00, 0xff2cbf00);
		altLoginButton.setOnClickListener(this);
		altLoginButton.setVisibility(hasAccount ? View.VISIBLE : View.GONE);
		contentLayout.addView(altLoginButton, row(10));

		LinearLayout links = new LinearLayout(context);
		registerButton = button("注册帐号", 101, 0xff858585, 0xffadadad);
		quickButton = button("快速试玩", 103, 0xff858585, 0xffadadad);
		// Both buttons have width 0 and weight 1, so they split the row evenly, less the 10 dp
		// margin before the second one.
		links.addView(registerButton, new LinearLayout.LayoutParams(0, -2, 1));
		LinearLayout.LayoutParams gap = new LinearLayout.LayoutParams(0, -2, 1);
		gap.leftMargin = DensityUtil.dip2px(context, 10);
		links.addView(quickButton, gap);
		contentLayout.addView(links, row(10));

		TextView info = new TextView(context);
		info.setId(109);
		info.setText("忘记帐号或密码？");
		info.setTextColor(0xff007aff);
		info.setGravity(Gravity.CENTER);
		info.setPadding(0, DensityUtil.dip2px(context, 10), 0, DensityUtil.dip2px(context, 12));
		infoButton = info;
		contentLayout.addView(info, row(0));
	}

	private EditText input(String hint) {
		EditText edit = new EditText(context);
		edit.setHint(hint);
		edit.setSingleLine(true);
		edit.setTextColor(0xff333333);
		// Removing the EditText's own background lets the bar's nine-patch show behind the text.
		edit.setBackgroundDrawable(null);
		return edit;
	}

	private View image(String asset, int id) {
		ImageView view = new ImageView(context);
		view.setId(id);
		view.setImageDrawable(ResourceLoader.loadDrawable(context, asset));
		view.setPadding(DensityUtil.dip2px(context, 8), 0, DensityUtil.dip2px(context, 8), 0);
		return view;
	}

	/** An input row: icon, input and a button, on the input background. */
	private View field(String icon, EditText edit, View button) {
		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "chargebackgrd.9.png"));
		ImageView iconView = new ImageView(context);
		iconView.setImageDrawable(ResourceLoader.loadDrawable(context, icon));
		bar.addView(iconView, DensityUtil.dip2px(context, 24), DensityUtil.dip2px(context, 24));
		// Width 0 with weight 1 makes the input take whatever width the 24 dp icon and the button
		// leave.
		bar.addView(edit, new LinearLayout.LayoutParams(0, -2, 1));
		bar.addView(button, -2, -2);
		// The bar is added to the form here, so the order of the field() calls sets the row order.
		contentLayout.addView(bar, row(10));
		return bar;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check starts the dialog and the countdown only once per panel, not again each
		// time the panel is re-attached.
		if (hasAccount && loginDialog == null) {
			loginDialog = new LoginWaitDialog(this, context);
			loginDialog.show();
			retryTask = new AltLoginRetryTask(this);
			postDelayed(retryTask, 4000L);
		}
	}

	/** Login clicks (and the wait dialog's cancel 110) pass through here. */
	@Override
	public void onClick(View v) {
		// The dialog's cancel stops the countdown and closes the dialog; the click is not passed
		// on to loginListener.
		if (v.getId() == 110) {
			removeCallbacks(retryTask);
			if (loginDialog != null)
				loginDialog.cancel();
			return;
		}
		// A showing dialog switches to its logging-in state before the listener runs; with no
		// listener set, that is all a click does.
		if (loginDialog != null && loginDialog.isShowing())
			loginDialog.showLoggingInState();
		if (loginListener != null)
			loginListener.onClick(v);
	}

	public void hideProgress() {
		removeCallbacks(retryTask);
		// With no dialog showing, only the pending countdown is removed.
		if (loginDialog != null && loginDialog.isShowing())
			loginDialog.dismiss();
	}

	public String getAccount() {
		// Trimmed, unlike the password below, which is returned as typed with its spaces.
		return accountInput.getText().toString().trim();
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	public void setAccount(String account) {
		accountInput.setText(account);
	}

	public void setPassword(String password) {
		passwordInput.setText(password);
	}

	public void setLoginClickListener(View.OnClickListener listener) {
		loginListener = listener;
	}

	public void setClearClickListener(View.OnClickListener listener) {
		clearButton.setOnClickListener(listener);
	}

	public void setRegisterClickListener(View.OnClickListener listener) {
		registerButton.setOnClickListener(listener);
	}

	public void setQuickRegisterClickListener(View.OnClickListener listener) {
		quickButton.setOnClickListener(listener);
	}

	public void setInfoClickListener(View.OnClickListener listener) {
		infoButton.setOnClickListener(listener);
	}

	public void setDropDownClickListener(View.OnClickListener listener) {
		dropDownButton.setOnClickListener(listener);
	}
}
