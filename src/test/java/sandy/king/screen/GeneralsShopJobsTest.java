package sandy.king.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sandy.king.GameView;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.model2.GameState2;
import sandy.king.model2.Skill;
import sandy.king.net2.GameResponseHandler;
import sandy.king.net2.RequestSender;
import standin.gameserver.GameServer;
import standin.launcher.Start;

/**
 * The generals, team, equipment, tavern, draw and shop jobs of a new player in the main city, as the
 * launcher plays them against the game server stand-in. The rows tapped follow the lists' own sort
 * of the starting cards (the team: 武将1 leading 武将2 and 武将3; free: three 武将3, 武将6 of level
 * 30, 武将7, 武将8).
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralsShopJobsTest {

	private Start app;

	@Before
	public void start() throws Exception {
		GameServer server = Start.servers();
		app = new Start();
		String account = "p" + System.nanoTime();
		server.addAccount(account, "pw");
		server.addPlayer(account, "关羽", 1);
		GameResponseHandler.connect();
		RequestSender.sendLoginAccount(account, "pw", "");
		app.untilScene(11, 300);
		app.frames(20);
	}

	/** A tap, then the frames a new screen needs to come in; the screen shown. */
	private Object tap(int x, int y) throws InterruptedException {
		app.tap(x, y);
		app.frames(20);
		return MainScene.instance.getBackground();
	}

	private boolean shows(String text) {
		return app.report().contains(text);
	}

	/** The sell panel's price line. */
	private String price() {
		Matcher line = Pattern.compile("已选择1个武将,售价\\d+").matcher(app.report());
		assertTrue(app.report(), line.find());
		return line.group();
	}

	/** The first card of that data id. */
	private static Hero card(int dataId) {
		for (Object card : GameState2.getCards()) {
			if (((Hero) card).getQuality() == dataId) {
				return (Hero) card;
			}
		}
		return null;
	}

	private static int bar(int slot) {
		return BottomBarScene.BUTTON_POSITIONS[slot][0];
	}

	@Test
	public void theGeneralsListOpensAGeneral() throws Exception {
		assertTrue(tap(120, 490) instanceof WarriorListScreen);
		assertTrue(shows("\"9/25\""));
		tap(100, 250);
		assertTrue(app.report(), shows("layer GeneralDetailScreen") && shows("\"武将1\""));
	}

	@Test
	public void fodderLevelsAGeneralUp() throws Exception {
		tap(120, 490);
		assertTrue(tap(bar(0), 754) instanceof GeneralUpgradeScreen);
		assertTrue(tap(120, 679) instanceof HomeScreen);
		tap(100, 350);
		Hero card = GeneralUpgradeScreen.selectedCard;
		assertTrue(tap(120, 679) instanceof SwallowScreen);
		// the first row is the first free card that is not the one levelled: the level-30 card,
		// ticked and confirmed with the bottom bar hidden
		app.tap(100, 250);
		assertTrue(tap(340, 758) instanceof GeneralUpgradeScreen);
		assertEquals(1, GeneralUpgradeScreen.fodderCards.size());
		assertSame(card(3001), GeneralUpgradeScreen.fodderCards.get(0));
		tap(360, 679);
		assertEquals(2, card.getLevel());
		assertEquals(8, GameState2.getCards().size());
	}

	@Test
	public void aGeneralReachingTheTopLevelKeepsTheExpShown() throws Exception {
		tap(120, 490);
		tap(bar(0), 754);
		tap(120, 679);
		tap(100, 350);
		Hero card = GeneralUpgradeScreen.selectedCard;
		// level 99, past both bond caps, with just the exp of the next level
		card.setLevel(99);
		card.setBond(2);
		card.setStar(Hero.expTable[98]);
		tap(120, 679);
		app.tap(100, 250);
		tap(340, 758);
		Matcher gain = Pattern.compile("获得经验 : (\\d+)").matcher(app.report());
		assertTrue(app.report(), gain.find());
		int[] shown = card.simulateExpGain(Integer.parseInt(gain.group(1)));
		tap(360, 679);
		assertEquals(100, card.getLevel());
		assertEquals(shown[1], card.getStar());
	}

	@Test
	public void threeOfItsKindPromoteAGeneral() throws Exception {
		tap(120, 490);
		assertTrue(tap(bar(3), 754) instanceof PromotionScreen);
		assertTrue(tap(130, 254) instanceof GeneralSelectScreen2);
		tap(100, 350);
		Hero card = PromotionScreen.selectedCard;
		assertEquals(3, PromotionScreen.materials.size());
		tap(240, 664);
		assertEquals(1, card.getBond());
		assertEquals(6, GameState2.getCards().size());
		assertEquals(1000000 - 600000, GameState2.gold);
		// left while its effects still play
		assertTrue(tap(bar(4), 754) instanceof GeneralTrainScreen);
	}

	/** Training: a promoted general is picked in the training hub and its skill advanced. */
	@Test
	public void aPromotedGeneralPickedForTrainingTriesToAdvanceItsSkill() throws Exception {
		tap(120, 490);
		tap(bar(3), 754);
		tap(130, 254);
		tap(100, 350);
		tap(240, 664);
		app.frames(300);
		assertTrue(tap(bar(4), 754) instanceof GeneralTrainScreen);
		assertTrue(tap(240, 293) instanceof TrainHeroScreen);
		assertTrue(tap(100, 250) instanceof GeneralTrainScreen);
		assertTrue(tap(120, 634) instanceof SkillAdvanceScreen);
		Hero card = card(1003);
		int skill = card.getHpBonus();
		tap(240, 654);
		// the reply decides: advanced to the next skill, or not and the next try is likelier
		boolean advanced = card.getSpdBase() == 1;
		assertTrue(app.report(), shows(advanced ? "恭喜你,技能进阶成功！" : "很遗憾,技能进阶失败！"));
		assertTrue(app.report(), shows("\"" + Skill.findById(advanced ? skill + 1 : skill).getName() + "\""));
		assertEquals(advanced ? 10 : 12, GameState2.advSkillRateA);
		assertEquals(1000000 - 600000 - 10000, GameState2.gold);
	}

	@Test
	public void aCommanderSkillIsOfferedThenLearned() throws Exception {
		tap(120, 490);
		tap(bar(4), 754);
		tap(240, 293);
		tap(100, 250);
		tap(360, 634);
		assertTrue(app.report(), shows("君主等级30开放!"));
		app.tap(240, 476);
		GameState2.level = 30;
		assertTrue(tap(360, 634) instanceof SkillLearnScreen);
		// the first offer is free, then the offered skill is learned
		tap(140, 654);
		assertNotEquals("", GameState2.comSkillOffer);
		int skill = Integer.parseInt(GameState2.comSkillOffer);
		tap(340, 654);
		assertEquals(skill, card(3001).getSubtype());
		assertEquals("0", GameState2.comSkillOffer);
		// the general's detail names the learned skill
		tap(bar(2), 754);
		tap(120, 490);
		app.tap(100, 550);
		assertTrue(app.report(), shows("统帅技能 : " + Skill.findById(skill).getName()));
	}

	@Test
	public void aGeneralIsLockedAndUnlocked() throws Exception {
		tap(120, 490);
		// the level-30 card, fourth in the list
		app.tap(100, 550);
		Hero card = card(3001);
		app.tap(120, 724);
		assertTrue(card.isActive());
		app.tap(240, 476);
		app.tap(120, 724);
		assertFalse(card.isActive());
	}

	@Test
	public void theTeamGetsANewLeaderAndGeneralsWithinItsTroops() throws Exception {
		assertTrue(tap(360, 776) instanceof GeneralsScreen);
		tap(bar(3), 754);
		// the leader's slot dragged onto an empty one, kept when the tab is left
		Hero leader = GameState2.getLeader();
		app.drag(110, 300, 240, 470);
		tap(bar(0), 754);
		assertSame(leader, GameState2.equipped[4]);
		assertEquals(null, GameState2.equipped[0]);
		tap(bar(3), 754);
		assertTrue(tap(120, 639) instanceof SelectCommanderScreen);
		// 武将7, third by level and data id
		assertTrue(tap(100, 450) instanceof HomeScene);
		assertSame(card(3002), GameState2.getLeader());
		assertEquals(3, GameState2.deck.size());

		tap(360, 776);
		tap(bar(3), 754);
		assertTrue(tap(360, 639) instanceof SelectGeneralScreen);
		app.tap(100, 250);
		app.tap(100, 350);
		// a third general would pass the cap, 200 troops at level 1
		app.tap(100, 450);
		assertTrue(shows("已选择2个武将,统兵总数195/200"));
		// the team is the one it was: nothing is sent
		assertTrue(tap(340, 758) instanceof HomeScene);
		assertSame(card(3002), GameState2.getLeader());
	}

	@Test
	public void aGeneralAndAnItemAreSold() throws Exception {
		tap(120, 490);
		assertTrue(tap(bar(1), 754) instanceof SellHeroScreen);
		// another general picked alone, after the first is let go, shows its own price
		app.tap(100, 550);
		app.frames(5);
		String price = price();
		app.tap(100, 550);
		app.tap(100, 250);
		app.frames(5);
		assertNotEquals(price, price());
		tap(330, 758);
		assertEquals(8, GameState2.getCards().size());
		assertTrue(GameState2.gold > 1000000);

		tap(240, 754);
		tap(120, 630);
		assertTrue(tap(bar(4), 754) instanceof EquipSellScreen);
		app.tap(100, 250);
		tap(413, 758);
		assertEquals(3, GameState2.getItems().size());
	}

	@Test
	public void equipmentIsWornUpgradedAndSwapped() throws Exception {
		assertTrue(tap(120, 630) instanceof EquipBagScreen);
		assertTrue(tap(bar(1), 754) instanceof EquipListScreen);
		// the armour, second, onto the first hero
		assertTrue(tap(100, 350) instanceof EquipChooseScreen);
		app.tap(100, 250);
		tap(150, 476);
		Equipment armour = card(3001).getArmor();
		assertEquals(2, armour.getQuality());
		// upgraded
		tap(bar(3), 754);
		tap(100, 250);
		tap(150, 476);
		assertEquals(2, armour.getLevel());
		// the other weapon onto 武将1, whose weapon goes for its worth
		Hero leader = GameState2.getLeader();
		Equipment old = leader.getWeapon();
		tap(bar(1), 754);
		tap(100, 250);
		app.tap(100, 450);
		int gold = GameState2.gold;
		tap(150, 476);
		assertNotEquals(old, leader.getWeapon());
		assertFalse(GameState2.getItems().contains(old));
		assertEquals(gold + old.getTotalExp(), GameState2.gold);
	}

	@Test
	public void theTavernListsACardOfEachKingdomForTokens() throws Exception {
		assertTrue(tap(280, 776) instanceof CardSelectPanel);
		assertEquals(4, GameState2.tavernCards.length);
		int cost = GameState2.tavernCards[0][1];
		tap(170, 392);
		assertEquals(10, GameState2.getCards().size());
		assertEquals(30 - cost, GameState2.resource1);
	}

	/** Ten, then one; between them 势力值 falls short of ten. */
	@Test
	public void friendshipDrawsTenThenOne() throws Exception {
		tap(440, 776);
		assertTrue(tap(340, 254) instanceof DrawScreen);
		tap(360, 649);
		assertEquals(19, GameState2.getCards().size());
		// the ten cards show for ten seconds
		app.frames(550);
		app.tap(360, 649);
		assertTrue(app.report(), shows("势力值不足!"));
		app.tap(240, 476);
		tap(120, 649);
		assertEquals(20, GameState2.getCards().size());
		assertEquals(0, GameState2.friendship);
	}

	@Test
	public void goldExchangesForACardAndTokens() throws Exception {
		tap(440, 776);
		assertTrue(tap(340, 396) instanceof ExchangeScreen);
		app.tap(120, 649);
		tap(150, 476);
		assertEquals(10, GameState2.getCards().size());
		assertEquals(470, GameState2.gems);
		assertEquals(35, GameState2.resource4);
		// its buttons are hidden while the card is shown
		assertFalse(shows("Button2@88,625"));
	}

	@Test
	public void aFullBagRefusesMoreCards() throws Exception {
		tap(440, 776);
		tap(340, 396);
		app.tap(360, 649);
		tap(150, 476);
		assertEquals(19, GameState2.getCards().size());
		app.frames(550);
		// ten more do not fit in the 25 places
		app.tap(360, 649);
		tap(150, 476);
		assertTrue(app.report(), shows("武将数量已达上限"));
		assertEquals(250, GameState2.gems);
	}

	@Test
	public void theShopSellsPowerAndPlacesForGeneralsAndAllies() throws Exception {
		tap(440, 776);
		GameState2.power = 0;
		app.tap(140, 254);
		tap(150, 476);
		assertEquals(GameState2.maxPower, GameState2.power);
		assertEquals(20, GameState2.powerPrice);
		app.tap(240, 476);
		app.tap(140, 396);
		tap(150, 476);
		assertEquals(30, GameState2.bagMax);
		app.tap(240, 476);
		app.tap(140, 534);
		tap(150, 476);
		assertEquals(25, GameState2.friendMax);
		assertEquals(500 - 10 - 50 - 50, GameState2.gems);
	}
}
