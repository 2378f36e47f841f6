/*
 * Robolectric tests of how DrararoSdk.getInstance starts DrararoAppService, and of how the
 * service, when created, picks the current account. It takes the account from AccountStore when
 * the store has entries, and otherwise the pair that ToastUtil.saveCredentials kept. Both paths
 * depend on static state, which setUp clears before each test.
 */
package com.drararo.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.drararo.game.entity.AccountEntry;
import com.drararo.game.entity.AccountStore;
import com.drararo.game.util.ToastUtil;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The SDK entry and its service, which holds the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class DrararoSdkTest {

	@Before
	public void setUp() throws Exception {
		// The SDK singleton is cleared by reflection so getInstance takes its first-call path and
		// starts the service again in each test.
		Field instance = DrararoSdk.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// The static account would otherwise carry over from an earlier test.
		DrararoAppService.currentAccount = null;
	}

	@Test
	public void gameEntryStartsTheServiceWhichLoadsTheLastAccount() {
		Application app = RuntimeEnvironment.getApplication();
		AccountEntry other = new AccountEntry();
		other.username = "someone_else";
		// Two accounts are saved, and the later one, with loginState 1, is the one the service is
		// expected to load.
		AccountStore.getInstance(app).save(other);
		AccountEntry last = new AccountEntry();
		last.username = "last_player";
		last.password = "pw123456";
		last.loginState = 1;
		AccountStore.getInstance(app).save(last);

		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		DrararoSdk.getInstance(game);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DrararoAppService.class.getName(), started.getComponent().getClassName());
		// The SDK keeps the application context, not the activity passed in.
		assertEquals(app, DrararoSdk.context);

		DrararoAppService service = Robolectric.buildService(DrararoAppService.class, started).create().get();
		assertEquals("last_player", DrararoAppService.currentAccount.username);
		// START_STICKY asks the system to recreate the service if it is killed.
		assertEquals(Service.START_STICKY, service.onStartCommand(started, 0, 1));
	}

	@Test
	public void withoutSavedAccountsTheKeptCredentialsAreUsed() {
		Robolectric.buildService(DrararoAppService.class).create();
		// With an empty store and no credentials file, no account is loaded.
		assertNull(DrararoAppService.currentAccount);

		ToastUtil.saveCredentials(RuntimeEnvironment.getApplication(), "shared_player", "pw654321");
		Robolectric.buildService(DrararoAppService.class).create();
		assertEquals("shared_player", DrararoAppService.currentAccount.username);
		assertEquals("pw654321", DrararoAppService.currentAccount.password);
		// Loading the kept credentials also adds them to the store, as its only entry.
		assertEquals(1, AccountStore.getInstance(RuntimeEnvironment.getApplication()).getAccounts().size());
	}
}
