package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.drararo.game.sdk.ChargeActivity;
import com.drararo.game.sdk.DrararoAppService;
import com.drararo.game.sdk.DrararoSdk;
import com.drararo.game.sdk.FloatWindowManager;
import com.drararo.game.sdk.PersonalcenterActivity;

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
		for (Class<?> part : new Class<?>[] {DrararoSdk.class, FloatWindowManager.class}) {
			Field instance = part.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		Start.servers();
		app = new Start();
		app.untilScene(4, 500);
	}

	/** Signs in through the SDK's quick login, which the start button opens. */
	private void signIn() throws Exception {
		app.tap(240, 709);
		app.click("快速试玩");
		app.frames(20);
	}

	@Test
	public void theFloatingMenuOpensTheAccountCentreWhichShowsThePhoneBoundFromIt() throws Exception {
		signIn();
		app.click("FloatView");
		app.click("帐号管理");
		app.click("绑定手机");
		app.type(2, "13900000001");
		app.click("获取验证码");
		app.frames(10);
		app.step("code 3");
		app.click("立即绑定");
		app.frames(10);
		assertTrue(app.top() instanceof PersonalcenterActivity);
		assertTrue(app.report(), Start.texts(app.top().getWindow().getDecorView()).contains("[13900000001]"));
	}

	@Test
	public void thePayReplyOpensTheChargeForItsOrderOnceSignedIn() throws Exception {
		String pay = "charge itemId=7&productName=元宝&totalPrice=10&orderId=ORD7&message=back&msgLen=50";
		app.step(pay);
		assertEquals("请先登录游戏！！！", ShadowToast.getTextOfLatestToast());
		assertSame(app.game, app.top());
		signIn();
		app.step(pay);
		Intent order = ((ChargeActivity) app.top()).getIntent();
		assertEquals(7, order.getIntExtra("itemId", 0));
		assertEquals("元宝", order.getStringExtra("productName"));
		assertEquals(10, order.getIntExtra("totalPrice", 0));
		assertEquals("ORD7", order.getStringExtra("orderId"));
	}
}
