package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandy.king.model2.GameState2;
import sandy.king.screen.MainScreen;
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
		app = new Start();
		app.untilScene(4, 500);
	}

	private void untilScene(int scene) throws InterruptedException {
		app.untilScene(scene, 200);
		assertEquals(scene, GameView.currentScene);
	}

	/** Taps a game text field and types into the dialog it opens. */
	private void enter(int x, int y, String text) throws InterruptedException {
		app.tap(x, y);
		app.frames(2);
		app.type(0, text);
		app.click("确定");
	}

	/** The start screen's own account login, shown where the start screen stands. */
	private void accountLogin(String account, String password) throws InterruptedException {
		new MainScreen().show();
		app.frames(1);
		enter(220, 577, account);
		enter(220, 635, password);
		app.tap(240, 724);
		app.frames(10);
	}

	@Test
	public void splashGivesWayToTheStartScreen() {
		assertEquals(4, GameView.currentScene);
		assertTrue(app.report(), app.report().contains("layer SplashScreen"));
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
		enter(200, 590, "刘备");
		app.tap(360, 694);
		untilScene(11);
		assertEquals("刘备", GameState2.playerName);
		assertEquals(2, GameState2.country);
		assertEquals(9, GameState2.getCards().size());
	}

	@Test
	public void returningPlayerLandsInTheMainCityAndItsMenusOpen() throws Exception {
		server.addAccount("zhaoyun", "changban");
		server.addPlayer("zhaoyun", "赵云", 1);
		accountLogin("zhaoyun", "changban");
		untilScene(11);
		assertTrue(app.report(), app.report().contains("\"赵云\""));
		app.tap(360, 776);
		app.frames(5);
		assertTrue(app.report(), app.report().contains("GeneralsScreen"));
	}

	@Test
	public void accountLoginRefusesAWrongPasswordAndRegisterCreatesAnAccount() throws Exception {
		server.addAccount("guanyu", "qinglong");
		accountLogin("guanyu", "wrong");
		assertEquals(4, GameView.currentScene);
		assertTrue(app.report(), app.report().contains("帐号或密码错误"));

		app.tap(240, 476);
		app.tap(386, 577);
		enter(300, 333, "zhangfei");
		enter(300, 401, "zhangba");
		enter(300, 465, "zhangba");
		app.tap(330, 580);
		app.frames(10);
		// the new account's confirmation logs it in, and a player is to be created
		app.tap(240, 476);
		untilScene(16);
	}

	@Test
	public void aNetworkFailureShowsTheCodesDialog() throws Exception {
		server.failNext();
		accountLogin("nobody", "none");
		assertTrue(app.report(), app.report().contains("网络连接出错，请检查网络！"));
	}
}
