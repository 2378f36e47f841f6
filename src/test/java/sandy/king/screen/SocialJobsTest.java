package sandy.king.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandy.king.GameStart;
import sandy.king.model2.GameState2;
import sandy.king.model2.Packet;
import sandy.king.model2.PlayerInfo;
import standin.gameserver.GameServer;
import standin.launcher.Start;

/** The allies, mail, chat, show-off and ranking jobs from the main city, as the launcher plays them against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {

	private Start app;
	private GameServer server;

	@Before
	public void start() throws Exception {
		// The servers start before the app so the login finds them.
		server = Start.servers();
		app = GameStart.open();
	}

	/** The player of that name logs in through the start screen and lands in the main city. */
	private void enter(String name) throws Exception {
		server.addAccount(name, "pw");
		GameStart.login(app, name, "pw");
		// This waits up to 200 frames for scene 11, the main city, then 20 more.
		app.untilScene(11, 200);
		app.frames(20);
	}

	/** A tap that opens a sliding list, and the frames the list takes to come in. */
	private void open(int x, int y) throws Exception {
		app.tap(x, y);
		// Ten frames for the list to slide in.
		app.frames(10);
	}

	/** name asks other to be allies and other accepts, on the server. */
	private void allies(String name, String other) throws Exception {
		server.social.act(name, "RequestFriend Name=" + other);
		// The first column of the first row is the requester's id, which the accept needs.
		int id = server.social.act(other, "ListFriend").getJSONArray("data").getJSONArray(0).getInt(0);
		server.social.act(other, "AddFriend FriendPlayerID=" + id + "&Type=1");
	}

	private boolean shows(String text) {
		return app.report().contains(text);
	}

	@Test
	public void theAlliesListShowsTheAlliesWhoGiveActionPoints() throws Exception {
		server.social.create("张辽");
		server.social.create("曹操");
		allies("张辽", "曹操");
		enter("曹操");
		open(120, 776);
		assertTrue(app.report(), shows("同盟数 : 1/20") && shows("AllyItemView") && shows("\"张辽\""));
		app.tap(360, 240);
		// Taking from an ally gives 5 action points.
		assertTrue(app.report(), shows("领取到5点行动力!"));
	}

	@Test
	public void aRequestIsAcceptedAnAllyRequestedByNameAndAnAllyDeleted() throws Exception {
		server.social.create("张飞");
		server.social.create("关羽");
		server.social.create("刘备");
		server.social.act("张飞", "RequestFriend Name=刘备");
		enter("刘备");
		// the lobby's allies list, 添加: 张飞's request, accepted
		open(120, 776);
		open(48, 754);
		app.tap(310, 315);
		// Accepting makes 张飞 the only ally.
		assertEquals(app.report(), 1, GameState2.friends.size());
		assertEquals("张飞", ((PlayerInfo) GameState2.friends.get(0)).getName());
		// 关羽 asked for by name gets the request
		GameStart.type(app, 150, 240, "关羽");
		app.tap(360, 240);
		assertTrue(app.report(), shows("您的同盟申请已经发送给对方"));
		// 关羽's list now shows 刘备's request first.
		assertEquals("刘备", server.social.act("关羽", "ListFriend").getJSONArray("data").getJSONArray(0).getString(1));
		app.tap(240, 476);
		// 删除: 张飞 ticked and deleted, and told so
		open(144, 754);
		app.tap(200, 315);
		app.tap(360, 240);
		assertTrue(GameState2.friends.isEmpty());
	}

	@Test
	public void aMailIsReceivedReadAndAnsweredOnceItHasAText() throws Exception {
		server.social.create("黄忠");
		server.social.create("魏延");
		allies("黄忠", "魏延");
		enter("魏延");
		server.social.act("黄忠", "SendMail PlayerID=" + GameState2.playerId + "&Content=定军山见");
		// the home screen fetches it; the top bar's mail button lists it unread
		open(120, 776);
		app.tap(240, 754);
		open(377, 60);
		assertTrue(app.report(), shows("\"黄忠\"") && shows("未读"));
		app.tap(200, 315);
		assertTrue(app.report(), shows("定军山见"));
		// 回复: an empty mail is refused, a written one sent as it was typed
		app.tap(120, 689);
		// The first tap opens the reply and the second sends it empty.
		app.tap(120, 689);
		assertTrue(app.report(), shows("邮件内容不能为空"));
		app.tap(240, 476);
		// The space in the text must survive, as the server check below shows.
		GameStart.type(app, 200, 400, "老将军 保重");
		app.tap(120, 689);
		assertTrue(app.report(), shows("发送成功！") && shows("MailListScene"));
		JSONArray mail = server.social.act("黄忠", "ReceiveMail").getJSONArray("data");
		assertEquals("老将军 保重", mail.getJSONObject(0).getString("Content"));
	}

	@Test
	public void worldChatBringsAnotherPlayersLineWhoIsWhisperedBackWithAnEmoticon() throws Exception {
		server.social.create("孙权");
		enter("孙权");
		app.tap(40, 776);
		GameStart.type(app, 212, 697, "大家好");
		app.tap(429, 696);
		app.frames(5);
		assertTrue(app.report(), shows("[孙权]#大家好"));
		// A line from another player is injected through the launcher's step command.
		app.step("say 周瑜 谁来赤壁");
		assertTrue(app.report(), shows("[周瑜]#谁来赤壁"));
		// his line tapped starts a whisper; the face button adds an emoticon
		app.tap(200, 240);
		GameStart.type(app, 212, 697, "我来");
		app.tap(26, 698);
		app.tap(44, 601);
		app.tap(429, 696);
		app.frames(5);
		Packet whisper = (Packet) GameState2.messageLog.lastElement();
		assertEquals(3, whisper.getCode());
		assertEquals("周瑜", whisper.getText());
		// The emoticon is appended after a backslash.
		assertEquals("我来\\愤怒", whisper.getTag());
	}

	@Test
	public void aGeneralIsShownOffFreeAndThenAnItemForOneGold() throws Exception {
		server.social.create("吕布");
		enter("吕布");
		int gold = GameState2.gems;
		// the generals list, the first general, 属性炫耀
		open(120, 490);
		app.tap(200, 265);
		app.tap(138, 456);
		app.frames(5);
		assertTrue(app.report(), shows("炫耀成功！"));
		// Showing off a general costs no gems.
		assertEquals(gold, GameState2.gems);
		// Type 2 for a general. The item below gives 3.
		assertEquals(2, ((Packet) GameState2.messageLog.lastElement()).getType());
		// closed, home, the equipment bag, the first item, 炫耀: one gold, confirmed
		app.tap(240, 476);
		app.tap(240, 724);
		open(420, 194);
		open(120, 630);
		app.tap(200, 265);
		app.tap(162, 277);
		assertTrue(app.report(), shows("炫耀需花费1金币，是否继续？"));
		app.tap(150, 476);
		app.frames(5);
		assertTrue(app.report(), shows("炫耀成功！"));
		// The item costs one gem.
		assertEquals(gold - 1, GameState2.gems);
		assertEquals(3, ((Packet) GameState2.messageLog.lastElement()).getType());
		// the chat's rows name the player once, then the general and the item in their quality's colour
		app.tap(240, 476);
		app.tap(240, 370);
		open(240, 754);
		open(40, 776);
		// The colour codes differ by quality: one for the general, another for the item.
		assertTrue(app.report(), shows("\"#ffc7fa[吕布]##c0c0c0武将1#\"") && shows("\"#ffc7fa[吕布]##ffffff装备4#\""));
	}

	@Test
	public void eachRankingOpensWithItsBestPlayersAndTheOwnPlace() throws Exception {
		server.social.create("袁绍");
		server.social.create("袁术");
		enter("袁术");
		// the home screen's ranking button: 君主, then menu eight's 富豪, 副本 and 传奇
		open(200, 776);
		assertTrue(app.report(), shows("MonarchRankingScreen") && shows("RankLabel"));
		open(144, 754);
		assertTrue(app.report(), shows("WealthRankingScreen") && shows("\"袁绍\""));
		open(336, 754);
		assertTrue(app.report(), shows("ScriptRankingScreen") && shows("RankLabel"));
		open(432, 754);
		assertTrue(app.report(), shows("LegendRankingScreen") && shows("RankLabel"));
	}
}
