/*
 * Drives ChargeActivity under Robolectric against a local SDK server. It covers the payment method
 * list, picking an amount, card payments followed by a background poll, SMS payments whose send
 * result arrives as a broadcast, and cancelling while the list loads. setUp points the SDK and
 * gateway URL properties at the server, marks the static account as logged in and ready, and makes
 * a new order id. open() launches the screen the way the game does and waits for its progress
 * dialog to close. Each message the screen posts to the game handler is copied into results for
 * the assertions.
 */
package com.drararo.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import com.drararo.game.entity.AccountEntry;
import com.drararo.game.ui.PaymentConfirmPanel;
import com.drararo.game.ui.RechargeView;

import standin.sdkserver.SdkServer;

/** The charge screen as the game opens it, logged in, against the SDK server and card gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {

	/**
	 * Static, so every test in the run gets its own order id: ORD1, ORD2 and so on.
	 */
	private static int orders;
	private SdkServer server;
	private String order;
	private final List<Message> results = new ArrayList<Message>();
	/**
	 * Bound to the main looper, so messages arrive only when a test idles it. Each one is copied
	 * because the looper recycles the original once handleMessage returns.
	 */
	private final Handler game = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			results.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network.getActiveNetworkInfo()).setExtraInfo("wifi");
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS);
		server = new SdkServer();
		System.setProperty("drararo.sdk.url", server.start());
		System.setProperty("drararo.yeepay.url", server.gatewayUrl());
		// This login state is static and shared by all tests, so each test sets it afresh.
		DrararoAppService.currentAccount = new AccountEntry();
		DrararoAppService.isReady = true;
		order = "ORD" + (++orders);
	}

	@After
	public void tearDown() {
		// Clearing the properties keeps a later test from reaching a stopped server.
		server.stop();
		System.clearProperty("drararo.sdk.url");
		System.clearProperty("drararo.yeepay.url");
	}

	private ChargeActivity open(int price, String imsi) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId(imsi);
		ChargeActivity.start(app, 7, "元宝", price, order, "back", 50, game);
		// start only fires an intent; the activity is built from that intent, and setup() runs it
		// through create, start and resume.
		Intent intent = shadowOf(app).getNextStartedActivity();
		final ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, intent).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !activity.progressDialog.isShowing();
			}
		});
		return activity;
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs up to 200 rounds of 50 ms. The extra idle flushes work posted during the last
		// sleep, and the final assert fails the test if the condition never held.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(condition.call());
	}

	/** The first view under view showing the text, or of the class. */
	private static View find(View view, Object what) {
		// A Class matches by isInstance and anything else by equal TextView text. The search is
		// depth-first, parent before children, so the first match in that order wins.
		if (what instanceof Class ? ((Class) what).isInstance(view)
				: view instanceof TextView && what.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), what);
				if (found != null)
					return found;
			}
		return null;
	}

	private static View content(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	private static Thread pollThread() {
		// Scans all threads for a live RetryPollThread; null means no poll is running.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof RetryPollThread && thread.isAlive())
				return thread;
		return null;
	}

	/** Submits a card payment of the fixed price and waits for the gateway's answer. */
	private ChargeActivity payByCard() throws Exception {
		final ChargeActivity activity = open(10, null);
		find(content(activity), "移动充值卡").performClick();
		activity.findViewById(20006).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Done once a dialog newer than the progress dialog is the latest and the progress
				// dialog is hidden, that is, once the gateway has answered.
				return ShadowDialog.getLatestDialog() != activity.progressDialog && !activity.progressDialog.isShowing();
			}
		});
		return activity;
	}

	@Test
	public void payMethodListLoads() throws Exception {
		ChargeActivity activity = open(10, "460001234567890");
		assertNotNull(find(content(activity), "移动充值卡"));
		assertNotNull(find(content(activity), "短信支付"));
		assertEquals("客服电话：400-000-0000", DrararoAppService.servicePhone);
	}

	@Test
	public void anAmountIsPickedFromTheOptions() throws Exception {
		// With price 0 the amount field starts at 50; option 1 of the five sets it to 20 and
		// closes the picker.
		ChargeActivity activity = open(0, null);
		find(content(activity), "移动充值卡").performClick();
		EditText amount = (EditText) activity.findViewById(20002);
		assertEquals("50", amount.getText().toString());
		activity.findViewById(20003).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		GridView list = (GridView) find(options.getWindow().getDecorView(), GridView.class);
		assertEquals(5, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		assertEquals("20", amount.getText().toString());
		assertFalse(options.isShowing());
	}

	@Test
	public void cardPaymentIsPolledAndStaysUnpaid() throws Exception {
		payByCard();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertNotNull(find(notice.getWindow().getDecorView(), "充值正在进行中，请稍后在游戏中查看，一般1-10分钟到账。如未到账，请联系客服，客服电话：400-000-0000，  祝您游戏愉快！"));
		// unpaid: the poll waits a minute before each of its five queries; each wait is cut short here
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// TIMED_WAITING shows the poll is inside one of its timed waits, so an interrupt
				// now lands on a wait.
				return pollThread() != null && pollThread().getState() == Thread.State.TIMED_WAITING;
			}
		});
		Thread poll = pollThread();
		stopPolling();
		assertFalse(poll.isAlive());
	}

	/** Cuts short each of the poll's minute-long waits until it has made its five queries. */
	private static void stopPolling() throws InterruptedException {
		Thread poll = pollThread();
		// Sends up to 50 interrupts 100 ms apart, stopping early once the thread has ended, or at
		// once if none was found.
		for (int i = 0; i < 50 && poll != null && poll.isAlive(); i++) {
			poll.interrupt();
			Thread.sleep(100);
		}
	}

	@Test
	public void paidCardPaymentEndsThePolling() throws Exception {
		// With the order already paid, the test expects no poll thread to be left within the wait,
		// without any interrupts.
		server.markPaid(order);
		payByCard();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pollThread() == null;
			}
		});
	}

	@Test
	public void theResultReachesTheGame() throws Exception {
		ChargeActivity activity = payByCard();
		Dialog notice = ShadowDialog.getLatestDialog();
		// The button text holds two spaces, and find needs an exact match.
		find(notice.getWindow().getDecorView(), "确  定").performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(activity.isFinishing());
		// Expects exactly one message, with what 2, status 0 and the 10 paid. The poll is stopped
		// afterwards so its thread does not run on into later tests.
		assertEquals(1, results.size());
		assertEquals(2, results.get(0).what);
		PaymentCallbackInfo info = (PaymentCallbackInfo) results.get(0).obj;
		assertEquals(0, info.statusCode);
		assertEquals("用户有充值行为", info.desc);
		assertEquals(10, info.money);
		stopPolling();
	}

	private ChargeActivity smsConfirmed() throws Exception {
		final ChargeActivity activity = open(10, "460001234567890");
		find(content(activity), "短信支付").performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.currentPanel instanceof RechargeView;
			}
		});
		RechargeView amounts = (RechargeView) activity.currentPanel;
		// The first amount cell of the SMS panel reads 充值10元, matching price 10.
		assertEquals("充值10元", ((TextView) amounts.amountGrid.getAdapter().getView(0, null, amounts.amountGrid)).getText());
		amounts.amountGrid.performItemClick(null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.currentPanel instanceof PaymentConfirmPanel;
			}
		});
		assertNotNull(find(content(activity), "您将发送短信支付10元，确定吗？"));
		activity.findViewById(80001).performClick();
		// The confirm click sends the SMS at once; its text is CZ followed by the order id, for
		// example CZORD3.
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10690000", sms.getDestinationAddress());
		assertEquals("CZ" + order, sms.getText());
		return activity;
	}

	private static void smsResult(int code) {
		// A receiver of an ordered broadcast reads the initial result code through
		// getResultCode(), so code stands in for the SMS send outcome; idling then delivers it.
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent("action.send.sms"), null, null, null, code, null, null);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void smsPayAsksForConfirmationAndReportsTheResult() throws Exception {
		server.markPaid(order); // lets the report of the sent SMS end at once
		ChargeActivity activity = smsConfirmed();
		smsResult(Activity.RESULT_OK);
		assertEquals("type=2,sent=1", activity.currentPayment.details);
		Dialog notice = ShadowDialog.getLatestDialog();
		assertNotNull(find(notice.getWindow().getDecorView(), "确  定"));
		assertTrue(notice.isShowing());
	}

	@Test
	public void failedSmsGoesBackToTheList() throws Exception {
		ChargeActivity activity = smsConfirmed();
		// A cancelled send shows a toast and returns to chargeListView without closing the screen.
		smsResult(Activity.RESULT_CANCELED);
		assertEquals("短信发送失败，请选择其他支付方式", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.currentPanel == activity.chargeListView);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void cancellingTheLoadLeavesTheScreen() throws Exception {
		// nothing listens here, so the list request is still retrying when the wait is cancelled
		System.setProperty("drararo.sdk.url", "http://127.0.0.1:1/sdk");
		Application app = RuntimeEnvironment.getApplication();
		ChargeActivity.start(app, 7, "元宝", 10, order, "back", 50, game);
		final ChargeActivity activity = Robolectric.buildActivity(ChargeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// Cancelling the progress dialog finishes the screen and reports status -1 to the game.
		activity.progressDialog.cancel();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals(2, results.get(0).what);
		PaymentCallbackInfo info = (PaymentCallbackInfo) results.get(0).obj;
		assertEquals(-1, info.statusCode);
		assertEquals("用户取消充值", info.desc);
	}
}
