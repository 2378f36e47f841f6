package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sandy.king.model2.GameState2;
import sandy.king.screen.MainScreen;
import standin.gameserver.GameServer;
import standin.launcher.Start;

/**
 * The campaign from the game's start: the stage map, battles with their rounds, speed, revive and
 * results, the event stages, the refusals and a shared battle replayed from the chat. One player
 * only, so that no stage offers an ally.
 */
@RunWith(RobolectricTestRunner.class)
public class CampaignJobsTest {

	private Start app;
	private GameServer server;

	@Before
	public void start() throws Exception {
		server = Start.servers();
		app = new Start();
		for (int i = 0; i < 500 && GameView.currentScene != 4; i++) {
			app.frames(1);
		}
		// a new player each test, under the same account
		server.addAccount("caocao", "pw");
		server.addPlayer("caocao", "曹操", 2);
		new MainScreen().show();
		app.frames(1);
		enter(577, "caocao");
		enter(635, "pw");
		app.tap(240, 724);
		until("HomeScene");
		// the arena entry opens the script chapters
		app.tap(360, 490);
		app.frames(5);
	}

	private void enter(int y, String text) throws InterruptedException {
		app.tap(220, y);
		app.frames(2);
		app.type(0, text);
		app.click("确定");
	}

	/** Runs frames until the report shows the text; battles go by frames, their results by time. */
	private void until(String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (!app.report().contains(text) && System.currentTimeMillis() < end) {
			for (int i = 0; i < 20; i++) {
				ShadowLooper.idleMainLooper();
				app.game.renderer.onDrawFrame(app.gl);
				Thread.sleep(1);
			}
		}
		assertTrue(app.report(), app.report().contains(text));
	}

	/** The first chapter's first stage, with no ally offered, to its first round's end. */
	private void firstRound() throws InterruptedException {
		app.tap(120, 277);
		app.tap(90, 327);
		until("StageEnterEvent");
		app.tap(240, 684);
		until("BattlePanel");
	}

	@Test
	public void theMapOpensAChapterAtItsCurrentStage() throws Exception {
		app.tap(120, 277);
		String map = app.report();
		assertTrue(map, map.contains("BattleMapScreen"));
		assertTrue(map, map.contains("\"关卡101-1\""));
		assertTrue(map, map.contains("\"???\""));
	}

	@Test
	public void theBattlePlaysItsWavesAtTheSpeedTheButtonSets() throws Exception {
		app.tap(120, 277);
		app.tap(90, 327);
		until("StageEnterEvent");
		app.tap(240, 684);
		until("BattleHud");
		app.tap(32, 776);
		assertEquals(2, Difficulty.getLevel());
		until("BattlePanel");
	}

	@Test
	public void aCardFallenInTheFirstRoundIsRevivedForCopper() throws Exception {
		firstRound();
		int copper = GameState2.gold;
		app.tap(110, 285);
		app.frames(5);
		assertEquals(copper - 1000, GameState2.gold);
		// the second round fights with it and is won
		app.tap(240, 644);
		until("BattleStageScreen");
		assertEquals(copper - 1000 + 300, GameState2.gold);
	}

	@Test
	public void aWonStagePaysOnTheResultScreenAndOpensTheNextStage() throws Exception {
		int cards = GameState2.getCards().size();
		firstRound();
		app.tap(240, 644);
		until("BattleStageScreen");
		String result = app.report();
		assertTrue(result, result.contains("获得铜币 300") && result.contains("获得经验 60"));
		assertTrue(result, result.contains("获得装备 装备4") && result.contains("获得武将 武将2 Lv1"));
		assertEquals(cards + 1, GameState2.getCards().size());
		app.tap(240, 300);
		until("MainScene");
		assertTrue(app.report(), app.report().contains("\"关卡101-2\""));
	}

	@Test
	public void aLostEventStageEndsOnTheResultScreenWithNothingPaid() throws Exception {
		int copper = GameState2.gold;
		app.tap(336, 754);
		app.frames(10);
		app.tap(120, 277);
		app.tap(90, 607);
		until("StageEnterEvent");
		app.tap(240, 684);
		until("BattleResultScreen");
		assertTrue(app.report(), app.report().contains("获得铜币 0"));
		assertEquals(copper, GameState2.gold);
	}

	@Test
	public void aWonEventStageCountsItsPlays() throws Exception {
		app.tap(336, 754);
		app.frames(10);
		app.tap(120, 277);
		assertTrue(app.report(), app.report().contains("\"0/5\""));
		app.tap(90, 327);
		until("StageEnterEvent");
		app.tap(240, 684);
		until("BattlePanel");
		app.tap(240, 644);
		until("BattleStageScreen");
		app.tap(240, 300);
		until("\"1/5\"");
	}

	@Test
	public void aStageWantingPowerAndTheEightGatesBelowLevelThirtyShowTheirMessages() throws Exception {
		app.tap(120, 277);
		GameState2.power = 2;
		app.tap(90, 327);
		assertTrue(app.report(), app.report().contains("行动力不足,是否花费10金币购买200点行动力？"));
		// its cancel button, then 八阵图 on the bottom bar
		app.tap(330, 476);
		app.tap(432, 754);
		assertTrue(app.report(), app.report().contains("需君主等级30才能进入！"));
	}

	@Test
	public void aBattleShownOffInTheChatIsReplayed() throws Exception {
		firstRound();
		app.tap(240, 644);
		until("BattleStageScreen");
		app.tap(240, 475);
		until("炫耀成功！");
		app.tap(240, 476);
		app.tap(240, 300);
		until("BattleMapScreen");
		// home, then the chat and its battle row
		app.tap(240, 754);
		app.tap(40, 776);
		until("万军从中取");
		app.tap(240, 230);
		until("BattleHud");
		until("MainScene");
	}
}
