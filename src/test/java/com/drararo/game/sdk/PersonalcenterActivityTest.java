/*
 * Exercises PersonalcenterActivity, and the BindMobilePhoneActivity forms it opens, under
 * Robolectric against a local SDK server; before each test, setUp registers a new user there with
 * password secret1. centre(type) builds the activity with a type extra, panel() takes the first
 * view in its content frame, and form() follows a footer menu item to the form it starts. The
 * tests cover the shown user, a password change checked against the server, masking of the stored
 * password, the web page entry, and downloading a listed game until it can be installed.
 */
package com.drararo.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import com.drararo.game.download.DownloadJob;
import com.drararo.game.download.DownloadManager;
import com.drararo.game.entity.ApkInfo;
import com.drararo.game.ui.ChangePasswordView;
import com.drararo.game.ui.GameDetailView;
import com.drararo.game.ui.UserInfoPanel;
import com.drararo.game.ui.WebBrowserBar;
import com.drararo.game.util.CacheManager;
import com.drararo.game.util.GameApiClient;

import standin.sdkserver.SdkServer;

/** The account centre, phone forms, game list and floating menu, signed in at the SDK server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalcenterActivityTest {

	/**
	 * Static, so that each test registers a new name: centre1, centre2 and so on.
	 */
	private static int users;
	private SdkServer server;
	private Application app;
	private String name;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network.getActiveNetworkInfo()).setExtraInfo("wifi");
		server = new SdkServer();
		System.setProperty("drararo.sdk.url", server.start());
		// Clears GameApiClient's static singleton by reflection, so the next getInstance starts
		// over instead of reusing a client from an earlier test's server.
		Field singleton = GameApiClient.class.getDeclaredField("singleton");
		singleton.setAccessible(true);
		singleton.set(null, null);
		// Reset so that links loaded in an earlier test are not reused.
		DrararoAppService.serviceLinks = null;
		name = "centre" + (++users);
		// Code 0 is taken as success throughout; a failed registration stops the test here.
		assertEquals(0, GameApiClient.getInstance(app).register(name, "secret1").code);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty("drararo.sdk.url");
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		// Runs up to 200 rounds of 50 ms, then one more idle and an assert that fails the test if
		// the condition never held.
		for (int i = 0; i < 200 && !condition.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		assertTrue(condition.call());
	}

	private static void awaitToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	private PersonalcenterActivity centre(int type) {
		// The tests use type 3 for the account centre, 2 for the page with the web entry and 1 for
		// the game list.
		Intent intent = new Intent(app, PersonalcenterActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(PersonalcenterActivity.class, intent).setup().get();
	}

	private static UserInfoPanel panel(PersonalcenterActivity activity) {
		// The panel is the first child of the content frame; this throws ClassCastException if
		// another view is shown there.
		return (UserInfoPanel) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The phone form the account centre's menu item opens. */
	private BindMobilePhoneActivity form(int menuId) {
		// Opens a fresh account centre, clicks the menu item in its footer, and checks that it
		// started BindMobilePhoneActivity before building it.
		panel(centre(3)).footerView.findViewById(menuId).performClick();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(BindMobilePhoneActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(BindMobilePhoneActivity.class, intent).setup().get();
	}

	private static void awaitFinish(final Activity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
	}

	@Test
	public void accountCentreShowsTheUser() {
		PersonalcenterActivity activity = centre(3);
		assertNotNull(find(panel(activity), name));
		// Footer item 2 is shown and item 4 hidden for this user.
		assertEquals(View.VISIBLE, panel(activity).footerView.findViewById(2).getVisibility());
		assertEquals(View.GONE, panel(activity).footerView.findViewById(4).getVisibility());
	}

	@Test
	public void passwordChangeChecksTheOldPassword() throws Exception {
		BindMobilePhoneActivity form = form(1);
		ChangePasswordView view = (ChangePasswordView) form.form;
		form.findViewById(70).performClick();
		// With the new password empty, the form stops at a toast.
		assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());

		// The old password comes from currentAccount.password: wrong1 makes the server answer
		// 原密码错误, while secret1 lets the change through.
		DrararoAppService.currentAccount.password = "wrong1";
		view.newPasswordInput.setText("secret2");
		form.findViewById(70).performClick();
		awaitToast("原密码错误");

		DrararoAppService.currentAccount.password = "secret1";
		form.findViewById(70).performClick();
		awaitFinish(form);
		assertEquals("secret2", DrararoAppService.currentAccount.password);
		// Afterwards the old password logs in with code 1 and the new one with code 0.
		assertEquals(1, GameApiClient.getInstance(app).login(name, "secret1").code);
		assertEquals(0, GameApiClient.getInstance(app).login(name, "secret2").code);
	}

	@Test
	public void theStoredPasswordIsMaskedInThePasswordAndPhoneForms() {
		// Menu items 1 and 2 each open a form that must show secret1 masked.
		for (int menuId : new int[] {1, 2}) {
			TextView password = (TextView) find(form(menuId).form, "secret1");
			assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		}
	}

	@Test
	public void webPageEntryLoadsItsAddressFirst() throws Exception {
		final PersonalcenterActivity activity = centre(2);
		activity.findViewById(9).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof WebBrowserBar;
			}
		});
		WebBrowserBar page = (WebBrowserBar) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The page opens on the site link from serviceLinks, which must end with
		// /files/web/site.html; view 15 then returns to UserInfoPanel.
		assertEquals(DrararoAppService.serviceLinks.siteUrl, page.url);
		assertTrue(page.url.endsWith("/files/web/site.html"));
		page.findViewById(15).performClick();
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof UserInfoPanel);
	}

	@Test
	public void gameIsDownloadedFromItsDetail() throws Exception {
		// Fakes mounted external storage with 1000 blocks total, free and available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		server.centre.addApp("示例游戏", "com.example.sample", "1.0", "一个示例游戏");
		final PersonalcenterActivity activity = centre(1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A non-null server adapter means the game list has loaded.
				return panel(activity).footerView.getServerAdapter() != null;
			}
		});
		ApkInfo game = (ApkInfo) panel(activity).footerView.getServerAdapter().getItem(0);
		assertEquals("示例游戏", game.name);
		serverList(activity).performItemClick(null, 0, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.subPage != null;
			}
		});
		final GameDetailView detail = activity.subPage;
		// the icon, not yet cached, is fetched for the detail's head
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the icon file in the cache, keyed by game id and icon URL.
				return CacheManager.getCacheFile(game.id, game.iconUrl).isFile();
			}
		});
		assertNotNull(find(detail, "免费下载"));
		detail.findViewById(50).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The detail's button text changes to 点击安装 once the download ends.
				return find(detail, "点击安装") != null;
			}
		});
		DownloadJob job = null;
		// getTasks is a raw list. The job is found by package name; if none matches, job stays
		// null and the next line throws.
		for (Object task : DownloadManager.getInstance(app).getTasks())
			if ("com.example.sample".equals(((DownloadJob) task).getPackageName()))
				job = (DownloadJob) task;
		assertEquals(100, job.getProgress());
		// The job must have written to the path CacheManager derives for this game and download
		// URL.
		File apk = CacheManager.getApkFile(game, game.downloadUrl);
		assertEquals(apk, job.getFile());
		assertTrue(apk.length() > 0);
	}

	private static ListView serverList(PersonalcenterActivity activity) {
		return findList(panel(activity).footerView);
	}

	private static ListView findList(View view) {
		// Depth-first, returning the first ListView met, or null.
		if (view instanceof ListView)
			return (ListView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = findList(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
