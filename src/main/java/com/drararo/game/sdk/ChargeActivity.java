package com.drararo.game.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.drararo.game.entity.ApiResponse;
import com.drararo.game.entity.ChargeCallback;
import com.drararo.game.entity.ChargeInfo;
import com.drararo.game.entity.ConfigItem;
import com.drararo.game.entity.PayResult;
import com.drararo.game.entity.RechargeOption;
import com.drararo.game.ui.ChargeListView;
import com.drararo.game.ui.ChargeView;
import com.drararo.game.ui.LoadingDialogs;
import com.drararo.game.ui.PaymentConfirmPanel;
import com.drararo.game.ui.RechargeView;
import com.drararo.game.util.ChargeManager;
import com.drararo.game.util.GameApiClient;
import com.drararo.game.util.JsonParser;
import com.drararo.game.util.ToastUtil;

/**
 * The SDK's charge screen, started by the game with its order. It loads the pay methods
 * (ProductListTask); a card method (types 2-4) takes an amount on ChargeView, creates the order and
 * pays it through the card gateway (PayOrderThread); the SMS method (6) offers the server's amounts
 * (ChargeRequestThread, RechargeView), checks quick pay (ChargeSubmitTask), asks for confirmation
 * and sends the SMS, whose result DrararoSdkReceiver hands to onSendResult. When the screen closes,
 * the game's handler gets what=2 with a PaymentCallbackInfo: status 0 once a charge was made.
 *
 * The form sent to the server holds the game's item id, product name, order id, amount and
 * message; the callback the message and its longest length.
 */
public class ChargeActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** The screen that is open, for DrararoSdkReceiver; null when none is. */
	public static ChargeActivity instance;
	/** The game's handler given to start. */
	private static Handler callbackHandler;

	Handler handler;
	Dialog progressDialog;
	String imsi;
	boolean exitRequested;
	ApiResponse chargeResponse;
	RechargeOption[] rechargeOptions;
	RechargeOption smsOption;
	/** The pay method picked from the list. */
	ConfigItem selectedChannel;
	View.OnClickListener backClickListener;
	ChargeListView chargeListView;
	/** The SMS payment under way. */
	PayResult currentPayment;
	ChargeInfo chargeInfo;
	ChargeCallback chargeCallback;
	ChargeView chargeView;
	View currentPanel;
	String resultMessage;
	int money;
	boolean resultSent;

	public static void start(Context context, int itemId, String productName, int totalPrice, String orderId,
			String message, int msgLen, Handler handler) {
		// Static, so a later start replaces the handler, and the result of any open screen goes to
		// the last handler given.
		callbackHandler = handler;
		Intent intent = new Intent(context, ChargeActivity.class);
		intent.putExtra("itemId", itemId);
		intent.putExtra("productName", productName);
		intent.putExtra("totalPrice", totalPrice);
		intent.putExtra("orderId", orderId);
		intent.putExtra("message", message);
		intent.putExtra("msgLen", msgLen);
		// NEW_TASK lets a context that is not an activity start the screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		instance = this;
		handler = new ChargeMessageHandler(this);
		backClickListener = this;
		Intent intent = getIntent();
		// A missing price reads as 0, so ChargeView gets false for money > 0 and the order total
		// is "0".
		money = intent.getIntExtra("totalPrice", 0);
		chargeInfo = new ChargeInfo();
		chargeInfo.itemId = String.valueOf(intent.getIntExtra("itemId", 0));
		chargeInfo.productName = intent.getStringExtra("productName");
		chargeInfo.orderId = intent.getStringExtra("orderId");
		chargeInfo.totalPrice = String.valueOf(money);
		chargeInfo.message = intent.getStringExtra("message");
		chargeInfo.amount = money;
		chargeCallback = new ChargeCallback();
		chargeCallback.message = chargeInfo.message;
		// A missing msgLen counts as 50.
		chargeCallback.maxLength = String.valueOf(intent.getIntExtra("msgLen", 50));

		chargeListView = new ChargeListView(this);
		showChargeList(this);
		progressDialog = LoadingDialogs.show(this, "正在获取支付方式...", true);
		progressDialog.setOnCancelListener(new ChargeCancelListener(this));
		new ProductListTask(this, chargeInfo).execute();
	}

	/** Shows the list of pay methods. */
	static void showChargeList(ChargeActivity activity) {
		activity.showPanel(activity.chargeListView);
	}

	/** The wait was cancelled: the screen leaves once the pending reply is in. */
	static void cancelCharge(ChargeActivity activity) {
		// Only marks the screen to leave; the task that is running is not stopped.
		activity.exitRequested = true;
		activity.dismissProgress();
	}

	/** The SMS sending was cancelled: back to the list; its result will be dropped. */
	static void cancelPayment(ChargeActivity activity) {
		ChargeManager.chargeDialog = null;
		showChargeList(activity);
	}

	void showPanel(View view) {
		// Each panel type gets its own listener, since setContentView replaces the whole screen.
		if (view instanceof RechargeView) {
			((RechargeView) view).setOnItemClickListener(this);
		} else if (view instanceof PaymentConfirmPanel) {
			((PaymentConfirmPanel) view).setBackClickListener(backClickListener);
		}
		currentPanel = view;
		setContentView(view);
	}

	void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public void setResultMessage(String message) {
		resultMessage = message;
	}

	@Override
	public void onClick(View view) {
		// A view carrying a ConfigItem tag is a row of the pay-method list.
		if (view.getTag() instanceof ConfigItem) {
			selectChannel((ConfigItem) view.getTag());
			return;
		}
		switch (view.getId()) {
		case 20006:
		case 20007:
		case 20008:
			submitCardOrder();
			break;
		case 80001:
			// Ids 80001 confirm the SMS charge. The dialog stays up until onSendResult or finish
			// dismisses it.
			ChargeManager.chargeDialog = LoadingDialogs.show(this, "正在发送充值短信...", true);
			ChargeManager.chargeDialog.setOnCancelListener(new ChargeCancelResetListener(this));
			startCharge();
			break;
		default: // 40001 back, 40002 cancel
			onBackPressed();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back on the list leaves the screen; back on any other panel returns to the list.
		if (currentPanel == chargeListView) {
			finish();
		} else {
			showChargeList(this);
		}
	}

	private void selectChannel(ConfigItem item) {
		selectedChannel = item;
		chargeInfo.productId = item.id;
		// Type 6 is the SMS method; its amounts come from the server before anything is shown.
		if (item.channelType == 6) {
			progressDialog = LoadingDialogs.show(this, "正在获取充值金额...", true);
			progressDialog.setOnCancelListener(new ChargeCancelNoopListener(this));
			new ChargeRequestThread(this, item.channelType, chargeInfo, handler).start();
		} else {
			// The card form learns whether the game gave a price (money > 0).
			chargeView = new ChargeView(this, item, chargeInfo, money > 0);
			showPanel(chargeView);
			chargeView.setBackClickListener(backClickListener);
		}
	}

	/** An SMS amount was picked on RechargeView: check quick pay for it. */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The picked amount replaces the order's total for the quick-pay check.
		chargeInfo.totalPrice = String.valueOf((int) rechargeOptions[position].amount);
		ChargeManager.chargeDialog = LoadingDialogs.show(this, "正在检查支付方式...", true);
		ChargeManager.chargeDialog.setOnCancelListener(new ChargeCancelFinishListener(this));
		new ChargeSubmitTask(this, chargeInfo, selectedChannel.channelType).execute();
	}

	private void submitCardOrder() {
		if (!chargeView.isAmountValid()) {
			ToastUtil.showToast(this, "请输入正确的充值金额");
			return;
		}
		final ChargeInfo order = chargeView.createContent();
		progressDialog = LoadingDialogs.show(this, "正在提交订单...", false);
		new Thread() {
			@Override
			public void run() {
				// Runs on a worker thread; handler.post brings payOrder back to the main thread.
				String reply = GameApiClient.getInstance(ChargeActivity.this).createChargeOrder(order, chargeCallback);
				final ApiResponse response = (ApiResponse) JsonParser.parseNestedObject(ApiResponse.class, reply);
				handler.post(new Runnable() {
					@Override
					public void run() {
						payOrder(response);
					}
				});
			}
		}.start();
	}

	/** The order is created: pay it through the card gateway, which reports to PayOrderResultTask. */
	void payOrder(ApiResponse order) {
		// A null response (no reply, or a reply that would not parse) and a non-zero code both
		// stop here, with the dialog dismissed.
		if (order == null || order.code != 0) {
			dismissProgress();
			ToastUtil.showToast(this, order == null ? "网络连接失败，请检查网络设置" : order.message);
			return;
		}
		chargeResponse = order;
		new PayOrderThread(this, order, selectedChannel.channelType).start();
	}

	/** Sends the charge SMS of the quick-pay reply (number chargeSmsNumber, text chargeSmsText). */
	void startCharge() {
		currentPayment = new PayResult();
		// Without a picked method, the payment counts as SMS (6).
		currentPayment.payType = selectedChannel == null ? 6 : selectedChannel.channelType;
		currentPayment.orderId = chargeInfo.orderId;
		// A sending of 1 marks a result as awaited; onSendResult acts on the first result only.
		currentPayment.sending = 1;
		PendingIntent sent = PendingIntent.getBroadcast(this, 0, new Intent("action.send.sms"), 0);
		try {
			SmsManager.getDefault().sendTextMessage(DrararoAppService.chargeSmsNumber, null,
					DrararoAppService.chargeSmsText, sent, null);
		} catch (RuntimeException e) {
			// sendTextMessage can throw before anything is sent; this counts as a failed charge
			// SMS (type 2).
			onSendResult(false, 2);
		}
	}

	/**
	 * The result of a sent SMS (type 2 the charge, 1 the check). A sent one is reported to the
	 * server and ends in the charge notice; a failed one goes back to the list.
	 */
	public void onSendResult(boolean sent, int type) {
		// Drops results when no payment is under way or its result was already handled.
		if (currentPayment == null || currentPayment.sending == 0) {
			return;
		}
		currentPayment.sending = 0;
		currentPayment.details = "type=" + type + ",sent=" + (sent ? 1 : 0);
		ChargeManager.dismissChargeDialog();
		if (sent) {
			// The payment is polled on a new thread, so the main thread is not blocked.
			new Thread(new PayPollingTask(this, currentPayment, chargeCallback)).start();
			LoadingDialogs.show(this);
		} else {
			ToastUtil.showToast(this, "短信发送失败，请选择其他支付方式");
			showChargeList(this);
		}
	}

	/** Leaves the screen; the game's handler gets the result once. */
	@Override
	public void finish() {
		// finish can run more than once (back, cancel, result), but the game's handler hears only
		// once.
		if (!resultSent) {
			resultSent = true;
			// Cleared only if no newer screen has taken instance.
			if (instance == this) {
				instance = null;
			}
			PaymentCallbackInfo info = new PaymentCallbackInfo();
			// Any result message counts as success (0); no message counts as a cancel (-1).
			info.statusCode = resultMessage == null ? -1 : 0;
			info.desc = resultMessage == null ? "用户取消充值" : resultMessage;
			info.money = money;
			if (callbackHandler != null) {
				callbackHandler.sendMessage(callbackHandler.obtainMessage(2, info));
			}
		}
		// Dialogs are dismissed on every call, not only the first.
		dismissProgress();
		ChargeManager.dismissChargeDialog();
		super.finish();
	}
}
