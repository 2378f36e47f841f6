package sandy.king;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sandy.king.CampaignJobsTest.enterCity;
import static sandy.king.CampaignJobsTest.until;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandy.king.model2.GameState2;
import standin.launcher.Start;

/** A stage played with an ally, from the game's start; apart, as the other player stays known to the server. */
@RunWith(RobolectricTestRunner.class)
public class CampaignAllyTest {

	@Test
	public void thePickedAllysLeaderFightsInTheTeamAndEarnsFriendship() throws Exception {
		// The other player is added before login, so the stage has an ally to offer.
		Start.servers().addPlayer("zhangfei", "张飞", 1);
		Start app = enterCity("liubei", "刘备");
		int friendship = GameState2.friendship;
		// the first script chapter's first stage offers 张飞, whose leader takes the free slot 3
		app.tap(360, 490);
		app.frames(5);
		app.tap(120, 277);
		app.tap(90, 327);
		until(app, "AllyItem");
		app.frames(10);
		// The ally list shows the ally's level as it was added, Lv.1.
		assertTrue(app.report(), app.report().contains("\"Lv.1\""));
		app.tap(230, 265);
		until(app, "助战同盟 : 张飞");
		assertTrue(app.report(), app.report().contains("\"关卡101-1\""));
		app.tap(240, 684);
		until(app, "BattlePanel");
		app.tap(240, 644);
		until(app, "BattleStageScreen");
		app.tap(240, 300);
		until(app, "AllyDialog");
		assertTrue(app.report(), app.report().contains("得到势力值：10"));
		// Winning with the ally adds 10 friendship, the same 10 the dialog reports.
		assertEquals(friendship + 10, GameState2.friendship);
	}
}
