/*
 * Robolectric tests that open LoginActivity the way the game does, through LoginActivity.start
 * with a Handler, then drive the form by clicking views by id and typing into its EditTexts. They
 * run against a local SdkServer whose URL is passed in the system property drararo.sdk.url.
 * Results reach the game handler as messages, which the tests collect and unwrap as LoginResult.
 * Server replies arrive on other threads, so the await helpers sleep and idle the main looper
 * until a result or a toast shows up. setUp resets the static service state and the GameApiClient
 * singleton, so each test starts signed out.
 */
package com.drararo.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.drararo.game.entity.AccountEntry;
import com.drararo.game.entity.AccountStore;
import com.drararo.game.util.GameApiClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.sdkserver.SdkServer;

/** The login screen as the game opens it, against the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private SdkServer server;
	/**
	 * Filled by the game handler on the main looper; awaitResult takes results from the front.
	 */
	private final List<Message> results = new ArrayList<Message>();
	private final Handler game = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Message.obtain(msg) copies the message, because the looper recycles the original
			// once handleMessage returns.
			results.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		// a device network has a name; Robolectric's default one has none, which the SDK's client refuses
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network.getActiveNetworkInfo()).setExtraInfo("wifi");
		server = new SdkServer();
		// start() returns the server's base URL, which the SDK reads from this property; tearDown
		// clears it so it does not reach other tests.
		System.setProperty("drararo.sdk.url", server.start());
		DrararoAppService.currentAccount = null;
		DrararoAppService.isReady = false;
		DrararoAppService.sdkConfig = null;
		// Clearing the client singleton makes each test create its client afresh.
		Field singleton = GameApiClient.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("drararo.sdk.url");
	}

	private LoginActivity open() {
		Application app = RuntimeEnvironment.getApplication();
		LoginActivity.start(app, game);
		// start only issues an intent, which Robolectric records; the activity is then built from
		// that same intent, extras included.
		Intent intent = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	/**
	 * Depth-first, with children in index order, so EditTexts are gathered in layout order.
	 */
	private static void collect(View view, List<EditText> out) {
		if (view instanceof EditText)
			out.add((EditText) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
	}

	/** Types the account and password into the form on screen. */
	private static void type(LoginActivity activity, String account, String password) {
		List<EditText> inputs = new ArrayList<EditText>();
		collect(activity.findViewById(android.R.id.content), inputs);
		// The first two EditTexts on screen are taken as account and password, which relies on the
		// form's layout order.
		inputs.get(0).setText(account);
		inputs.get(1).setText(password);
	}

	private void click(LoginActivity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs the work the click posted to the main thread before the test checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the handler has a result or the request has been answered. */
	private LoginResult awaitResult() throws InterruptedException {
		// Up to 400 rounds of 25 ms, about ten seconds, for a reply handled on another thread to
		// post to the handler.
		for (int i = 0; i < 400 && results.isEmpty(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse("no result reached the game", results.isEmpty());
		// A result is expected with what 0.
		assertEquals(0, results.get(0).what);
		return (LoginResult) results.remove(0).obj;
	}

	private void awaitToast(String text) throws InterruptedException {
		// The same ten-second loop, ending as soon as the latest toast has the expected text.
		for (int i = 0; i < 400 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private LoginResult register(String account, String password) throws InterruptedException {
		LoginActivity activity = open();
		// Clicks 101, fills the form, then submits with 5.
		click(activity, 101);
		type(activity, account, password);
		click(activity, 5);
		LoginResult result = awaitResult();
		// A successful registration closes the screen.
		assertTrue(activity.isFinishing());
		return result;
	}

	@Test
	public void registerSendsTheNewUserToTheGame() throws Exception {
		LoginResult result = register("player_one", "secret1");
		assertEquals(0, result.statusCode);
		assertEquals("player_one", result.userName);
		// The server assigns a positive user id.
		assertTrue(result.userId > 0);
		assertNotNull(result.timestamp);
		assertNotNull(result.sign);
		assertTrue(server.hasAccount("player_one"));
		// Registration also makes the new account the store's current one.
		assertEquals("player_one", AccountStore.getInstance(RuntimeEnvironment.getApplication()).getCurrent().username);
	}

	@Test
	public void loginWithTheRegisteredAccount() throws Exception {
		int userId = register("player_two", "secret2").userId;
		// Clearing the static account makes the reopened screen start without the registered
		// player.
		DrararoAppService.currentAccount = null;
		LoginActivity activity = open();
		type(activity, "player_two", "secret2");
		// 105 submits the login.
		click(activity, 105);
		LoginResult result = awaitResult();
		assertEquals(0, result.statusCode);
		assertEquals(userId, result.userId);
		assertTrue(DrararoAppService.isReady);
		// the signed-in account is kept in the app's own storage, none on shared storage
		assertFalse(new File(Environment.getExternalStorageDirectory(), "drararo/user/account").exists());
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServerMessage() throws Exception {
		register("player_three", "secret3");
		DrararoAppService.currentAccount = null;
		LoginActivity activity = open();
		type(activity, "player_three", "wrong99");
		click(activity, 105);
		// The toast shows the server's own error text after a fixed prefix.
		awaitToast("登录失败： 密码错误");
		// A refused login posts nothing to the game and leaves the screen open.
		assertTrue(results.isEmpty());
		assertFalse(DrararoAppService.isReady);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void emptyFieldsAreCaughtBeforeAnyRequest() {
		LoginActivity activity = open();
		// These checks are local: each click shows its toast at once, so there is no waiting, and
		// the server never sees the name.
		click(activity, 105);
		assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
		type(activity, "player_four", "");
		click(activity, 105);
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(activity, "player_four", "123");
		click(activity, 105);
		// A three-character password fails the 6–20 length rule.
		assertEquals("密码长度为6-20位", ShadowToast.getTextOfLatestToast());
		assertFalse(server.hasAccount("player_four"));
	}

	@Test
	public void quickLoginCreatesAnAccountAndShowsIt() throws Exception {
		LoginActivity activity = open();
		// 103 asks the server for a new account without any typing.
		click(activity, 103);
		LoginResult result = awaitResult();
		assertEquals(0, result.statusCode);
		assertTrue(server.hasAccount(result.userName));
		assertEquals(result.userName, activity.loginPanel.getAccount());
		// The generated password is filled into the form and matches the one the service holds.
		assertEquals(DrararoAppService.currentAccount.password, activity.loginPanel.getPassword());
		assertFalse(activity.loginPanel.getPassword().length() == 0);
	}

	@Test
	public void savedAccountIsPickedFromTheDropDownAndOneDeleted() {
		AccountStore store = AccountStore.getInstance(RuntimeEnvironment.getApplication());
		for (String name : new String[] {"older_one", "newer_one"}) {
			AccountEntry entry = new AccountEntry();
			entry.username = name;
			entry.password = name + "_pw";
			store.save(entry);
		}
		LoginActivity activity = open();
		activity.onWindowFocusChanged(true);
		// Focus is reported by hand before 120 opens the drop-down.
		click(activity, 120);
		// the newest saved account is listed first; picking the older one fills the form and moves it up
		assertEquals("newer_one", activity.accountList.get(0).username);
		// Position 1 is the older account, because the list is newest first.
		activity.onItemClick(null, null, 1, 1);
		assertEquals("older_one", activity.loginPanel.getAccount());
		assertEquals("older_one_pw", activity.loginPanel.getPassword());
		assertEquals("older_one", activity.accountList.get(0).username);
		// In the store, the picked account moves to the end at index 1, while the list shows it
		// first.
		assertEquals("older_one", store.getAccounts().get(1).username);
		// its delete mark removes it from the list, the store and the form
		ViewGroup row = (ViewGroup) activity.accountAdapter.getView(0, null, null);
		row.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, activity.accountList.size());
		assertEquals(1, store.getAccounts().size());
		assertEquals("newer_one", store.getAccounts().get(0).username);
		// The form is emptied because the deleted account was the one shown.
		assertEquals("", activity.loginPanel.getAccount());
	}

	@Test
	public void closingTheScreenTellsTheGame() throws Exception {
		LoginActivity activity = open();
		click(activity, 101);
		// From the register form, the first back press leaves the screen open; the second closes
		// it and tells the game.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		LoginResult result = awaitResult();
		// A closed screen is reported to the game with status -2 and a fixed message.
		assertEquals(-2, result.statusCode);
		assertEquals("用户关闭登录界面", result.message);
	}

	@Test
	public void registerRefusesDigitNamesAndAnUnacceptedAgreement() {
		LoginActivity activity = open();
		click(activity, 101);
		// An all-digit name is refused before any request is made.
		type(activity, "12345678", "secret5");
		click(activity, 5);
		assertEquals("帐号不能为纯数字", ShadowToast.getTextOfLatestToast());
		type(activity, "player_five", "secret5");
		((android.widget.CheckBox) ((ViewGroup) activity.findViewById(25).getParent()).getChildAt(0)).setChecked(false);
		// With the agreement box beside view 25 unchecked, the registration is refused and never
		// reaches the server.
		click(activity, 5);
		assertEquals("请选择蓝海互动用户服务协议", ShadowToast.getTextOfLatestToast());
		assertFalse(server.hasAccount("player_five"));
	}

	@Test
	public void accountHelpFetchesAOneKeyAccount() throws Exception {
		LoginActivity activity = open();
		// 109 opens account help, which fetches a one-key account; the loop waits up to ten
		// seconds for its view.
		click(activity, 109);
		for (int i = 0; i < 400 && activity.quickLoginView == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(activity.quickLoginView);
		// The fetched account is kept in sdkConfig and exists on the server.
		assertTrue(server.hasAccount(DrararoAppService.sdkConfig.userName));
		assertEquals("10690000", DrararoAppService.sdkConfig.smsNumber);
		// 6 leaves that view and brings back the login form with its 105 button.
		click(activity, 6);
		assertNotNull(activity.findViewById(105));
	}
}
