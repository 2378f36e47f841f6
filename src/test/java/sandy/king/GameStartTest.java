package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandy.king.model2.GameState2;
import sandy.king.model2.HeroData;
import standin.gameserver.GameServer;
import standin.launcher.Start;

/** The game from its start, as MainActivity joins it, against the server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {

	private Start app;
	private GameServer server;

	@Before
	public void start() throws Exception {
		server = Start.servers();
		app = GameStart.open();
	}

	private void untilScene(int scene) throws InterruptedException {
		app.untilScene(scene, 200);
		assertEquals(scene, GameView.currentScene);
	}

	@Test
	public void splashGivesWayToTheStartScreenAndCommandsAndTouchesSwitchTheScene() throws Exception {
		assertEquals(4, GameView.currentScene);
		assertTrue(app.report(), app.report().contains("layer SplashScreen"));
		// the view's constructor has read the tables; images go up padded to powers of two, and are drawn
		assertNotNull(HeroData.findById(1001));
		for (int[] size : app.gl.textures.values()) {
			// x & (x - 1) is zero only for powers of two (or 0). For example, 64 & 63 = 0, but 100
			// & 99 = 96.
			assertEquals(0, size[0] & (size[0] - 1));
			assertEquals(0, size[1] & (size[1] - 1));
		}
		assertTrue(app.gl.drawCalls >= 2);
		// The command takes effect on the next frame, not at once.
		GameView.sendCommand((byte) 44);
		app.frames(1);
		assertEquals(44, GameView.currentScene);
		// in scene 44 a released touch sends the start screen's command
		app.tap(50, 60);
		assertEquals(4, GameView.currentScene);
	}

	@Test
	public void sdkLoginReachesTheGameWhereANewPlayerIsCreated() throws Exception {
		app.tap(240, 709);
		app.frames(5);
		assertEquals("LoginActivity", app.top().getClass().getSimpleName());
		app.click("快速试玩");
		// LoginDraraRo, then LoginGame with no player yet: the kingdom and general are picked
		untilScene(16);
		app.tap(340, 352);
		app.tap(240, 694);
		app.frames(3);
		GameStart.type(app, 200, 590, "刘备");
		app.tap(360, 694);
		untilScene(11);
		assertEquals("刘备", GameState2.playerName);
		assertEquals(2, GameState2.country);
		// A newly created player starts with 9 cards.
		assertEquals(9, GameState2.getCards().size());
	}

	@Test
	public void returningPlayerLandsInTheMainCityAndItsMenusOpen() throws Exception {
		server.addAccount("zhaoyun", "changban");
		server.addPlayer("zhaoyun", "赵云", 1);
		GameStart.login(app, "zhaoyun", "changban");
		untilScene(11);
		assertTrue(app.report(), app.report().contains("\"赵云\""));
		app.tap(360, 776);
		app.frames(5);
		assertTrue(app.report(), app.report().contains("GeneralsScreen"));
	}

	@Test
	public void accountLoginRefusesAWrongPasswordAndRegisterCreatesAnAccount() throws Exception {
		server.addAccount("guanyu", "qinglong");
		GameStart.login(app, "guanyu", "wrong");
		app.frames(10);
		// A refused login stays on the start screen, scene 4.
		assertEquals(4, GameView.currentScene);
		assertTrue(app.report(), app.report().contains("帐号或密码错误"));

		app.tap(240, 476);
		app.tap(386, 577);
		GameStart.type(app, 300, 333, "zhangfei");
		GameStart.type(app, 300, 401, "zhangba");
		GameStart.type(app, 300, 465, "zhangba");
		app.tap(330, 580);
		app.frames(10);
		// the new account's confirmation logs it in, and a player is to be created
		app.tap(240, 476);
		untilScene(16);
	}

	@Test
	public void aNetworkFailureShowsTheCodesDialog() throws Exception {
		// Only the next request fails, and the login is that request.
		server.failNext();
		GameStart.login(app, "nobody", "none");
		app.frames(10);
		assertTrue(app.report(), app.report().contains("网络连接出错，请检查网络！"));
	}
}
