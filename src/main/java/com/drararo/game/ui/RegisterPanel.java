/*
 * Builds the register form in code. Each input() call adds its field to the form, so the call
 * order sets the row order: title, account, password, agreement row, submit, back. The agreement
 * box starts from the isReadWord flag in the private drararo_register preferences, checked when
 * the flag is unset, and every change is written back at once. Submit, back and the agreement link
 * do nothing by themselves: the host sets their listeners through the setters and reads the fields
 * through getAccount and getPassword.
 */
package com.drararo.game.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drararo.game.sdk.LoginActivity;
import com.drararo.game.util.DensityUtil;
import com.drararo.game.util.ResourceLoader;

/**
 * The register form: account, password, the agreement box (pref isReadWord) with its page 25,
 * submit 5 and back 6.
 */
public class RegisterPanel extends AbstractLayout implements CompoundButton.OnCheckedChangeListener {

	public SharedPreferences preferences;
	private final EditText accountInput;
	private final EditText passwordInput;
	private final Button submitButton;
	private final Button backButton;
	private final TextView agreementLink;

	public RegisterPanel(LoginActivity activity) {
		super(activity, true);
		preferences = activity.getSharedPreferences("drararo_register", Context.MODE_PRIVATE);

		TextView title = new TextView(context);
		title.setText("注册帐号");
		title.setTextSize(20);
		title.setTextColor(0xff007aff);
		title.setGravity(Gravity.CENTER);
		contentLayout.addView(title, row(12));

		// The hints only state the rules; this class checks neither the length nor the characters.
		accountInput = input("帐号：4-20位字母、数字或下划线");
		passwordInput = input("密码：6-20位");
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

		LinearLayout agreement = new LinearLayout(context);
		agreement.setGravity(Gravity.CENTER_VERTICAL);
		CheckBox box = new CheckBox(context);
		box.setChecked(preferences.getBoolean("isReadWord", true));
		box.setOnCheckedChangeListener(this);
		agreement.addView(box);
		agreementLink = new TextView(context);
		agreementLink.setId(25);
		agreementLink.setText("我已阅读并同意《用户服务协议》");
		agreementLink.setTextColor(0xff007aff);
		agreement.addView(agreementLink);
		contentLayout.addView(agreement, row(6));

		submitButton = button("注  册", 5, 0xff0061cb, 0xff007aff);
		contentLayout.addView(submitButton, row(8));
		backButton = button("返回登录", 6, 0xff858585, 0xffadadad);
		LinearLayout.LayoutParams params = row(10);
		// The back button also gets 12 dp below it, which is the form's bottom margin.
		params.bottomMargin = DensityUtil.dip2px(context, 12);
		contentLayout.addView(backButton, params);
	}

	private EditText input(String hint) {
		EditText edit = new EditText(context);
		edit.setHint(hint);
		edit.setSingleLine(true);
		edit.setTextColor(0xff333333);
		// Each field sits on the same nine-patch background as the login bars.
		edit.setBackgroundDrawable(ResourceLoader.loadDrawable(context, "chargebackgrd.9.png"));
		contentLayout.addView(edit, row(10));
		return edit;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// commit() writes synchronously on the calling thread, so the flag is stored before the
		// handler returns.
		preferences.edit().putBoolean("isReadWord", checked).commit();
	}

	public String getAccount() {
		// Trimmed, so an account typed with spaces around it is read without them.
		return accountInput.getText().toString().trim();
	}

	public String getPassword() {
		// Returned as typed, so spaces count.
		return passwordInput.getText().toString();
	}

	public void setSubmitClickListener(View.OnClickListener listener) {
		submitButton.setOnClickListener(listener);
	}

	public void setBackClickListener(View.OnClickListener listener) {
		backButton.setOnClickListener(listener);
	}

	public void setAgreementClickListener(View.OnClickListener listener) {
		agreementLink.setOnClickListener(listener);
	}
}
