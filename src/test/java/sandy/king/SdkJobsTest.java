/*
 * Exercises the SDK's floating icon, account centre and charge screen from a fresh game start
 * under Robolectric. The SDK keeps its signed-in account, its ready flag and two singletons in
 * static fields, so start clears them before opening the game. signIn takes the quick-play login
 * that the start button opens. The first test drags the icon, then binds, changes and unbinds a
 * phone through the account centre. The second sends the same pay reply before and after sign-in.
 */
package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import com.drararo.game.sdk.ChargeActivity;
import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.sdk.DrararoSdk;
import com.drararo.game.sdk.FloatWindowManager;
import com.drararo.game.sdk.PersonalcenterActivity;
import com.drararo.game.sdk.ServiceSystemActivity;
import com.drararo.game.ui.FloatView;
import com.drararo.game.util.GameApiClient;

import standin.launcher.Start;

/** The SDK's floating menu and charge as the game and the device reach them from the start. */
@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

	private Start app;

	@Before
	public void start() throws Exception {
		// the SDK's state is the process's: a fresh one for each test
		DrararoAppService.currentAccount = null;
		DrararoAppService.isReady = false;
		// The instance fields are static and not public, so reflection clears both; without this a
		// singleton from an earlier test would carry over.
		for (Class<?> part : new Class<?>[] {DrararoSdk.class, FloatWindowManager.class}) {
			Field instance = part.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		app = GameStart.open();
	}

	/** Signs in through the SDK's quick login, which the start button opens. */
	private void signIn() throws Exception {
		app.tap(240, 709);
		app.click("快速试玩");
		app.frames(20);
	}

	@Test
	public void theFloatingIconDragsAndItsMenuOpensTheAccountCentreWhereThePhoneIsBoundChangedAndUnbound() throws Exception {
		signIn();
		// the icon dragged keeps its place and leaves its menu shut
		WindowManager windows = (WindowManager) app.game.getSystemService(Context.WINDOW_SERVICE);
		FloatView icon = null;
		// Scans every view the shadowed window manager holds and keeps the last FloatView found;
		// icon stays null if none was added.
		for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
			icon = window instanceof FloatView ? (FloatView) window : icon;
		}
		// One gesture: down at (20,20), a move to (120,220) at 300 ms and up at 600 ms; the
		// asserted 600 is the up time minus the down time.
		long t = SystemClock.uptimeMillis();
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 120, 220, 0));
		icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 120, 220, 0));
		app.frames(1);
		assertEquals(600, FloatView.touchDuration);
		// The icon's new x is saved under key x in savaXY; the default of -1 makes a missing save
		// fail the check.
		assertEquals(icon.getWindowParams().x, app.game.getSharedPreferences("savaXY", 0).getInt("x", -1));
		assertFalse(app.report(), app.report().contains("帐号管理"));
		app.click("FloatView");
		app.click("帐号管理");
		// The account centre opens with type 3 in its intent.
		assertEquals(3, app.top().getIntent().getIntExtra("type", 0));
		// bound: a wrong code refused, the one sent taken
		app.click("绑定手机");
		app.type(2, "13900000001");
		app.click("获取验证码");
		app.frames(10);
		app.type(3, "000000");
		app.click("立即绑定");
		app.frames(10);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// After the wrong code is refused, step "code 3" enters the code that was sent, so the
		// second tap on 立即绑定 binds the phone.
		app.step("code 3");
		app.click("立即绑定");
		app.frames(10);
		assertTrue(app.top() instanceof PersonalcenterActivity);
		// Start.texts gathers the texts of the top activity's views; the bound number shows in
		// brackets.
		assertTrue(app.report(), Start.texts(app.top().getWindow().getDecorView()).contains("[13900000001]"));
		// changed: the bound phone verified, then the new one
		app.click("更换绑定手机");
		// Views are clicked by id: the 30000 ids send and confirm the old phone's code, and the
		// 40000 ids do the same for the new phone.
		app.click("#30001");
		app.frames(10);
		app.step("code 2");
		app.click("#30002");
		app.frames(10);
		app.type(1, "13900000002");
		app.click("#40001");
		app.frames(10);
		app.step("code 2");
		app.click("#40002");
		app.frames(10);
		assertEquals("13900000002", DrararoAppService.currentAccount.phone);
		// unbound
		app.click("解除手机绑定");
		// The 50000 ids send the unbinding code and confirm it.
		app.click("#50003");
		app.frames(10);
		app.step("code 1");
		app.click("#50001");
		app.frames(10);
		assertNull(DrararoAppService.currentAccount.phone);
		// signed in again, the server keeps it unbound
		assertEquals(0, GameApiClient.getInstance(app.game).login(DrararoAppService.currentAccount.username, DrararoAppService.currentAccount.password).code);
		assertNull(DrararoAppService.currentAccount.phone);
		// the menu's other entry opens the customer-service chat
		app.click("FloatView");
		app.click("在线客服");
		assertTrue(app.report(), app.top() instanceof ServiceSystemActivity);
	}

	@Test
	public void thePayReplyOpensTheChargeForItsOrderOnceSignedIn() throws Exception {
		// The pay reply carries the order as query fields; the same string is used before and
		// after sign-in.
		String pay = "charge itemId=7&productName=元宝&totalPrice=10&orderId=ORD7&message=back&msgLen=50";
		app.step(pay);
		// Without an account, the reply only raises a toast, and the game activity stays on top.
		assertEquals("请先登录游戏！！！", ShadowToast.getTextOfLatestToast());
		assertSame(app.game, app.top());
		signIn();
		app.step(pay);
		// Once signed in, the same reply opens ChargeActivity; the order's fields arrive as
		// extras, with the numbers as ints.
		Intent order = ((ChargeActivity) app.top()).getIntent();
		assertEquals(7, order.getIntExtra("itemId", 0));
		assertEquals("元宝", order.getStringExtra("productName"));
		assertEquals(10, order.getIntExtra("totalPrice", 0));
		assertEquals("ORD7", order.getStringExtra("orderId"));
	}
}
