package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandy.king.model2.CarbonData;
import sandy.king.model2.GameState2;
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

	@Before
	public void start() throws Exception {
		// a new player each test, under the same account
		app = enterCity("caocao", "曹操");
		// the arena entry opens the script chapters, then the first chapter
		app.tap(360, 490);
		// These frames let the chapter list appear before the second tap.
		app.frames(5);
		app.tap(120, 277);
	}

	/** The game from its start, logged in through the start screen's own login as a new player of the account. */
	static Start enterCity(String account, String name) throws Exception {
		GameServer server = Start.servers();
		server.addAccount(account, "pw");
		server.addPlayer(account, name, 2);
		Start app = GameStart.open();
		GameStart.login(app, account, "pw");
		app.untilScene(11, 200);
		app.frames(10);
		return app;
	}

	/** Runs frames until the report shows the text, and returns how many it ran (five at a time). */
	static int until(Start app, String text) throws InterruptedException {
		int n = 0;
		for (; n < 2000 && !app.report().contains(text); n += 5) {
			app.frames(5);
		}
		assertTrue(app.report(), app.report().contains(text));
		return n;
	}

	/** The stage at (x, y) of the open map, with no ally offered, started and played until the report shows the text. */
	private void fight(int x, int y, String text) throws InterruptedException {
		app.tap(x, y);
		until(app, "StageEnterEvent");
		app.tap(240, 684);
		until(app, text);
	}

	@Test
	public void theMapOpensAChapterAtItsCurrentStage() throws Exception {
		String map = app.report();
		assertTrue(map, map.contains("BattleMapScreen"));
		assertTrue(map, map.contains("\"关卡101-1\""));
		assertTrue(map, map.contains("\"???\""));
	}

	@Test
	public void speedThreePlaysTheFirstRoundFasterThanSpeedTwo() throws Exception {
		fight(90, 327, "BattleHud");
		app.tap(32, 776);
		// Each tap raises the speed by one from 1, and Difficulty.getLevel reports it.
		assertEquals(2, Difficulty.getLevel());
		int two = until(app, "BattlePanel");
		app.tap(240, 644);
		until(app, "BattleStageScreen");
		app.tap(240, 300);
		until(app, "BattleMapScreen");
		// the same stage again, each battle starting at speed 1: two taps
		fight(90, 327, "BattleHud");
		app.tap(32, 776);
		app.tap(32, 776);
		assertEquals(3, Difficulty.getLevel());
		int three = until(app, "BattlePanel");
		// Speed 3 must take under 90% of speed 2's frames. For example, 400 frames at speed 2
		// allows at most 355 at speed 3.
		assertTrue(two + " frames at speed 2, " + three + " at speed 3", three < two * 0.9);
	}

	@Test
	public void aCardFallenInTheFirstRoundIsRevivedForCopper() throws Exception {
		fight(90, 327, "BattlePanel");
		// GameState2.gold holds the player's copper.
		int copper = GameState2.gold;
		// the standing card in the second slot asks for nothing; the fallen one in the first is revived
		app.tap(240, 285);
		app.frames(5);
		assertEquals(copper, GameState2.gold);
		app.tap(110, 285);
		app.frames(5);
		// A revive costs 1000 copper.
		assertEquals(copper - 1000, GameState2.gold);
		// the second round fights with it and is won
		app.tap(240, 644);
		until(app, "BattleStageScreen");
		// The win pays 300 after the revive, so copper ends 700 below where it started.
		assertEquals(copper - 1000 + 300, GameState2.gold);
	}

	@Test
	public void aWonStagePaysOnTheResultScreenAndOpensTheNextStage() throws Exception {
		int cards = GameState2.getCards().size();
		// The stage's cooldown counts its plays, and one won battle adds one.
		int plays = CarbonData.findById(1011).getCooldown();
		fight(90, 327, "BattlePanel");
		app.tap(240, 644);
		until(app, "BattleStageScreen");
		String result = app.report();
		assertTrue(result, result.contains("获得铜币 300") && result.contains("获得经验 60"));
		assertTrue(result, result.contains("获得装备 装备4") && result.contains("获得武将 武将2 Lv1"));
		assertEquals(cards + 1, GameState2.getCards().size());
		assertEquals(plays + 1, CarbonData.findById(1011).getCooldown());
		app.tap(240, 300);
		// The result screen leads back to scene 11, where the map now shows the next stage.
		app.untilScene(11, 200);
		assertTrue(app.report(), app.report().contains("\"关卡101-2\""));
	}

	@Test
	public void aLostEventStageEndsOnTheResultScreenWithNothingPaid() throws Exception {
		int copper = GameState2.gold;
		app.tap(336, 754);
		app.frames(10);
		app.tap(120, 277);
		fight(90, 607, "BattleResultScreen");
		// A lost stage pays 0 copper.
		assertTrue(app.report(), app.report().contains("获得铜币 0"));
		assertEquals(copper, GameState2.gold);
	}

	@Test
	public void aStageWantingPowerAndTheEightGatesBelowLevelThirtyShowTheirMessages() throws Exception {
		// Two is too little power for the stage, so tapping it prompts a purchase instead of
		// entering.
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
		fight(90, 327, "BattlePanel");
		app.tap(240, 644);
		until(app, "BattleStageScreen");
		app.tap(240, 475);
		until(app, "炫耀成功！");
		app.tap(240, 476);
		app.tap(240, 300);
		until(app, "BattleMapScreen");
		// home, then the chat and its battle row
		app.tap(240, 754);
		app.tap(40, 776);
		until(app, "万军从中取");
		// the row names the player once
		assertTrue(app.report(), app.report().contains("\"#ffc7fa[曹操]##fde887在"));
		app.tap(240, 230);
		// The replay runs in scene 20 and then returns to scene 11. The longer wait allows for the
		// whole battle to play.
		app.untilScene(20, 200);
		app.untilScene(11, 2000);
		assertEquals(11, GameView.currentScene);
	}
}
