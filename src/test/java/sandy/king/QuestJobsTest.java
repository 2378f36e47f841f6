/*
 * Drives the game from its start screen under Robolectric to check quests, the login reward, the
 * exit prompt and the server's status 2 and 3 replies. Each test registers its own account and
 * player on the game server from Start.servers, then enterCity logs in and waits for the city.
 * After that the tests tap screen points and check app.report, the text of what is shown. Copper
 * checks read GameState2.gold before a tap and compare it after, so the difference is what that
 * one tap paid.
 */
package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandy.king.model2.GameState2;
import sandy.king.screen.LoginRewardView;
import standin.gameserver.GameServer;
import standin.launcher.Start;

/** Quests, the login reward, the exit prompt and the server's status 2 and 3, from the game's start. */
@RunWith(RobolectricTestRunner.class)
public class QuestJobsTest {

	@Rule
	public final TestName name = new TestName();
	private Start app;
	private GameServer server;

	@Before
	public void start() throws Exception {
		server = Start.servers();
		app = GameStart.open();
	}

	/** A player of the given level, logged in through the start screen's own login, in the main city. */
	private void enterCity(int level) throws Exception {
		// The test's method name becomes the account, so every test logs in as its own account on
		// the shared server.
		String account = name.getMethodName();
		server.addAccount(account, "pw");
		server.addPlayer(account, "孙权", 3);
		server.setLevel(level);
		GameStart.login(app, account, "pw");
		// Waits for scene 11 with a bound of 200, then ten frames let the city draw before any tap
		// lands.
		app.untilScene(11, 200);
		app.frames(10);
	}

	@Test
	public void theQuestListShowsFinishedQuestsWhoseRewardIsPaid() throws Exception {
		enterCity(1);
		app.tap(360, 630);
		app.frames(10);
		assertTrue(app.report(), app.report().contains("任务1001 奖励：铜币5000"));
		// Gold is read after the list opens, so only the first row's payment counts: 5000 before
		// the tap must be 6000 after.
		int copper = GameState2.gold;
		// the first row: the first day played
		app.tap(240, 265);
		assertEquals(copper + 1000, GameState2.gold);
		assertFalse(app.report(), app.report().contains("任务7001"));
	}

	@Test
	public void fromLevelThreeTheCityOffersTheLoginReward() throws Exception {
		enterCity(3);
		assertTrue(app.report(), app.report().contains("LoginRewardView"));
		int copper = GameState2.gold;
		// 点击奖励 over the first day
		app.tap(255, 466);
		// Claiming closes the view, which leaves its static instance null.
		assertNull(LoginRewardView.instance);
		assertEquals(copper + 1000, GameState2.gold);
	}

	@Test
	public void theExitPromptStaysOnCancelAndClosesTheGameOnConfirm() throws Exception {
		enterCity(3);
		assertTrue(app.report(), app.report().contains("确定退出游戏？"));
		// Cancel leaves the activity running, so exitGame raises the prompt again before
		// confirming.
		app.click("取消");
		assertFalse(app.game.isFinishing());
		GameView.exitGame();
		app.frames(1);
		app.click("确定");
		assertTrue(app.game.isFinishing());
	}

	@Test
	public void aSessionTheServerForgotGetsStatus2WhoseDialogLeadsToTheStartScreen() throws Exception {
		enterCity(1);
		// With its sessions dropped, the server answers the next request, the quest list's, with
		// status 2.
		server.forgetSessions();
		app.tap(360, 630);
		assertTrue(app.report(), app.report().contains("请先登录"));
		app.tap(240, 476);
		assertEquals(4, GameView.currentScene);
	}

	@Test
	public void aStatus3ReplyClosesTheGame() throws Exception {
		enterCity(1);
		server.fatalNext();
		app.tap(360, 630);
		assertTrue(app.report(), app.report().contains("游戏严重错误"));
		app.tap(240, 476);
		// The status-3 dialog's button moves the game to scene 99 and finishes the activity.
		assertEquals(99, GameView.currentScene);
		assertTrue(app.game.isFinishing());
	}
}
