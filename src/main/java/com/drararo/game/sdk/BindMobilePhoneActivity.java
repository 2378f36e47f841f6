/*
 * Shows one phone or password form of the signed-in account. onCreate picks the form from the
 * extra "type", onClick checks the input and starts a PhoneTask, and onResult handles the server's
 * answer on the UI thread. A code request starts a one-minute countdown through tick and the
 * shared handler. A successful check of the old phone swaps in the bind form on the same screen,
 * and any other success saves the account and finishes with RESULT_OK. The form field also shows
 * whether the screen is alive: onDestroy nulls it, so late ticks and task results are dropped.
 */
package com.drararo.game.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.drararo.game.entity.AccountStore;
import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.BalanceRequest;
import com.drararo.game.ui.BindPhoneView;
import com.drararo.game.ui.BindingPhoneBaseView;
import com.drararo.game.ui.ChangePasswordView;
import com.drararo.game.ui.PhoneBindView;
import com.drararo.game.ui.UnbindPhoneView;
import com.drararo.game.ui.VerifyPhoneView;
import com.drararo.game.util.GameApiClient;
import com.drararo.game.util.StringUtil;
import com.drararo.game.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Phone and password forms of the signed-in account. Extra "type": 1 bind (the login's reminder,
 * with "day"), 2 change the bound phone (verify the old one, then bind the new one), 3 bind, 4
 * unbind, 5 change the password. The SMS code and phone requests go to the SDK server as channel
 * messages; their BalanceRequest carries the form's type and {"a":phone,"b":code}.
 */
public class BindMobilePhoneActivity extends Activity implements View.OnClickListener {

	/** Channel message ids of the SDK server: send an SMS code, and bind/verify/unbind a phone. */
	static final byte REQUEST_SMS_CODE = 12;
	static final byte REQUEST_PHONE = 13;

	private int type;
	BindingPhoneBaseView form;
	private Handler handler = new Handler();
	private int countdown;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onClick and onResult read currentAccount, so without a signed-in account the screen
		// closes before any form is built.
		if (DrararoAppService.currentAccount == null) {
			ToastUtil.showToast(this, "请先登录游戏");
			finish();
			return;
		}
		type = getIntent().getIntExtra("type", 1);
		if (type == 1) {
			// the reminder counts from now, whether or not the user binds
			ToastUtil.savePromptTime(this, "" + DrararoAppService.currentAccount.userId, System.currentTimeMillis());
		}
		switch (type) {
		case 2:
			showForm(new VerifyPhoneView(this));
			break;
		case 4:
			UnbindPhoneView unbind = new UnbindPhoneView(this);
			unbind.setBindInfo(DrararoAppService.currentAccount.username, DrararoAppService.currentAccount.phone);
			showForm(unbind);
			break;
		case 5:
			showForm(new ChangePasswordView(this));
			break;
		// Types 1 and 3, and any unknown type, show the bind form; type 2 starts by verifying the
		// old phone.
		default:
			showForm(new BindPhoneView(this));
		}
	}

	private void showForm(BindingPhoneBaseView view) {
		form = view;
		form.setClickListener(this);
		setContentView(form);
		// A new form starts with no countdown; onResult removes pending ticks before it swaps
		// forms.
		countdown = 0;
	}

	public void onClick(View v) {
		// The already bound number, used by the forms that act on the current phone: verify,
		// unbind and the password change.
		String phone = DrararoAppService.currentAccount.phone;
		switch (v.getId()) {
		case 15:
		case 50002:
			finish();
			break;
		case 20001:
			sendCode(((BindPhoneView) form).phoneInput.getText().toString().trim());
			break;
		case 40001:
			sendCode(((PhoneBindView) form).phoneInput.getText().toString().trim());
			break;
		// These code buttons send the code to the bound number rather than to a typed one.
		case 16:
		case 30001:
		case 50003:
			sendCode(phone);
			break;
		case 20002:
			BindPhoneView bind = (BindPhoneView) form;
			submit(bind.phoneInput.getText().toString().trim(), bind.codeInput.getText().toString().trim());
			break;
		case 30002:
			submit(phone, ((VerifyPhoneView) form).codeInput.getText().toString().trim());
			break;
		case 40002:
			PhoneBindView rebind = (PhoneBindView) form;
			submit(rebind.phoneInput.getText().toString().trim(), rebind.codeInput.getText().toString().trim());
			break;
		case 50001:
			submit(phone, ((UnbindPhoneView) form).codeEdit.getText().toString().trim());
			break;
		case 70:
			ChangePasswordView change = (ChangePasswordView) form;
			String password = change.newPasswordInput.getText().toString().trim();
			if (password.length() == 0) {
				ToastUtil.showToast(this, "请输入新密码");
				return;
			}
			android.util.Pair<Boolean, String> check = ToastUtil.checkPassword(password);
			if (!check.first) {
				ToastUtil.showToast(this, check.second);
				return;
			}
			String code = change.smsCodeInput.getText().toString().trim();
			// The code is required only while the password form shows its phone section; withCode
			// is passed on to modifyPassword.
			boolean withCode = change.phoneSection.getVisibility() == View.VISIBLE;
			if (withCode && code.length() == 0) {
				ToastUtil.showToast(this, "请输入短信验证码");
				return;
			}
			// Request id 9 is not a channel message: PhoneTask routes it to modifyPassword
			// instead.
			new PhoneTask(this, 9, request(phone, code), password, withCode).execute();
			break;
		}
	}

	private boolean isPhone(String phone) {
		// Only strings of exactly 11 characters that isNumeric accepts pass; 10 or 12 characters
		// fail.
		return phone != null && phone.length() == 11 && ToastUtil.isNumeric(phone);
	}

	private BalanceRequest request(String phone, String code) {
		BalanceRequest request = new BalanceRequest();
		// PhoneBindView, the second step of type 2, and the reminder of type 1 both send type 3
		// (bind); every other form sends its own type, e.g. 2 for verifying the old phone and 4
		// for unbinding.
		request.type = form instanceof PhoneBindView ? 3 : type == 1 ? 3 : type;
		try {
			// sendCode passes a null code, and JSONObject.put with a null value removes the key,
			// so its params hold only "a".
			request.params = new JSONObject().put("a", phone).put("b", code).toString();
		} catch (JSONException e) {
			request.params = "{}";
		}
		return request;
	}

	private void sendCode(String phone) {
		if (!isPhone(phone)) {
			ToastUtil.showToast(this, "请输入11位手机号码");
			return;
		}
		// setLoading(false) holds the code button while the request runs; a failed reply gives it
		// back through setLoading(true), and a success leaves that to the end of the countdown.
		form.setLoading(false);
		new PhoneTask(this, REQUEST_SMS_CODE, request(phone, null), null, false).execute();
	}

	private void submit(String phone, String code) {
		if (!isPhone(phone)) {
			ToastUtil.showToast(this, "请输入11位手机号码");
		} else if (StringUtil.isEmpty(code)) {
			ToastUtil.showToast(this, "请输入短信验证码");
		} else {
			new PhoneTask(this, REQUEST_PHONE, request(phone, code), null, false).execute();
		}
	}

	/** The code button counts down a minute before it takes another request. */
	private final Runnable tick = new Runnable() {
		public void run() {
			// form is null once onDestroy ran, so a tick that still fires does nothing.
			if (form == null)
				return;
			// From countdown 61 the first run shows 60, then one second per run; at 0 the hint and
			// the button come back.
			if (--countdown > 0) {
				form.setHint(countdown + "秒后重新获取");
				handler.postDelayed(this, 1000);
			} else {
				form.setHint("获取验证码");
				form.setLoading(true);
			}
		}
	};

	/** The server's answer to a PhoneTask of this form. */
	void onResult(int requestId, BalanceRequest request, String password, ApiResponse response) {
		// A null response is shown as a network failure; only a code request re-enables its
		// button, since only sendCode held it.
		if (response == null || response.code != 0) {
			if (requestId == REQUEST_SMS_CODE)
				form.setLoading(true);
			ToastUtil.showToast(this, response == null ? "网络连接失败，请检查网络设置" : response.message);
			return;
		}
		if (requestId == REQUEST_SMS_CODE) {
			form.setCode("验证码已发送，请查收短信");
			// The pending tick goes first, so two countdowns never run at once.
			handler.removeCallbacks(tick);
			countdown = 61;
			tick.run();
			return;
		}
		ToastUtil.showToast(this, response.message);
		if (requestId == REQUEST_PHONE) {
			String phone = null;
			try {
				// The number is read back from the request's own params: the one just verified,
				// bound or unbound.
				phone = new JSONObject(request.params).optString("a");
			} catch (JSONException e) {
			}
			// The old phone is verified, so the screen stays open with the bind form, whose
			// requests then carry type 3.
			if (request.type == 2) {
				handler.removeCallbacks(tick);
				showForm(new PhoneBindView(this));
				return;
			}
			// Unbinding (type 4) clears the stored phone; binding stores the new one.
			DrararoAppService.currentAccount.phone = request.type == 4 ? null : phone;
		}
		// A password change reaches here too; the account is saved and the caller gets RESULT_OK.
		AccountStore.getInstance(this).save(DrararoAppService.currentAccount);
		setResult(RESULT_OK);
		finish();
	}

	protected void onDestroy() {
		handler.removeCallbacks(tick);
		// A null form tells tick and PhoneTask.onPostExecute that the screen is gone.
		form = null;
		super.onDestroy();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// No result is set here, so the caller gets the default RESULT_CANCELED.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** One request of the forms: an SMS code, a phone action, or (9) the password change. */
	static final class PhoneTask extends AsyncTask {
		final BindMobilePhoneActivity activity;
		final int requestId;
		final BalanceRequest request;
		final String password;
		final boolean withCode;

		PhoneTask(BindMobilePhoneActivity activity, int requestId, BalanceRequest request, String password, boolean withCode) {
			this.activity = activity;
			this.requestId = requestId;
			this.request = request;
			this.password = password;
			this.withCode = withCode;
		}

		/**
		 * Runs off the UI thread; onPostExecute casts the result to ApiResponse.
		 */
		protected Object doInBackground(Object[] params) {
			GameApiClient client = GameApiClient.getInstance(activity);
			if (requestId == 9)
				return client.modifyPassword(request, password, withCode);
			return client.getChannelMessage((byte) requestId, request);
		}

		protected void onPostExecute(Object result) {
			// A result that arrives after onDestroy is dropped.
			if (activity.form != null)
				activity.onResult(requestId, request, password, (ApiResponse) result);
		}
	}
}
