package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import sandy.king.model2.GameState2;
import sandy.king.screen.MainScreen;
import standin.gameserver.GameServer;
import standin.launcher.Start;

/** A stage played with an ally, from the game's start; apart, as the other player stays known to the server. */
@RunWith(RobolectricTestRunner.class)
public class CampaignAllyTest {

	@Test
	public void thePickedAllysLeaderFightsInTheTeamAndEarnsFriendship() throws Exception {
		GameServer server = Start.servers();
		server.addAccount("zhangfei", "pw");
		server.addPlayer("zhangfei", "张飞", 1);
		server.addAccount("liubei", "pw");
		server.addPlayer("liubei", "刘备", 1);
		Start app = new Start();
		for (int i = 0; i < 500 && GameView.currentScene != 4; i++) {
			app.frames(1);
		}
		new MainScreen().show();
		app.frames(1);
		for (String[] field : new String[][] { { "577", "liubei" }, { "635", "pw" } }) {
			app.tap(220, Integer.parseInt(field[0]));
			app.frames(2);
			app.type(0, field[1]);
			app.click("确定");
		}
		app.tap(240, 724);
		until(app, "HomeScene");
		// the first script chapter's first stage offers 张飞, whose leader takes the free slot 3
		int friendship = GameState2.medals;
		app.tap(360, 490);
		app.frames(5);
		app.tap(120, 277);
		app.tap(90, 327);
		until(app, "AllyItem");
		app.frames(10);
		assertTrue(app.report(), app.report().contains("\"Lv.1\""));
		app.tap(230, 265);
		until(app, "助战同盟 : 张飞");
		app.tap(240, 684);
		until(app, "BattlePanel");
		app.tap(240, 644);
		until(app, "BattleStageScreen");
		app.tap(240, 300);
		until(app, "AllyDialog");
		assertTrue(app.report(), app.report().contains("得到势力值：10"));
		assertEquals(friendship + 10, GameState2.medals);
	}

	private static void until(Start app, String text) throws InterruptedException {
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
}
