/*
 * Turns server traffic into game state and screen changes. connect starts one HttpRequestThread,
 * and submitRequest queues ApiRequests on it. Each call to processMessages takes at most one
 * queued socket message and at most one ApiResponse, and routes the response by its request's
 * action name to an inline branch or a handle method. Those branches read JSON through JsonUtil,
 * update the static GameState2 fields, read back the objects the request carried as attachments,
 * and then refresh or replace screens. loadBattle and runDungeonBattle share battle setup and both
 * fill battleEffects through loadBattleStages; the dungeon names and sequence they store are
 * reused when a battle is shown in chat.
 */
package sandy.king.net2;

import android.content.Intent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import sandy.king.AlipayActivity;
import sandy.king.GameView;
import sandy.king.MainActivity;
import sandy.king.battle.Battle;
import sandy.king.battle.BattleResult;
import sandy.king.battle.MonsterSpawner;
import sandy.king.battle.ResultTask;
import sandy.king.battle.Skill;
import sandy.king.battle.Tasks;
import sandy.king.battle.WaveInfo;
import sandy.king.gfx.GraphicsUtil;
import sandy.king.gfx.JsonUtil;
import sandy.king.model.Equipment;
import sandy.king.model.Hero;
import sandy.king.model2.BigCarbonData;
import sandy.king.model2.CarbonData;
import sandy.king.model2.GameState;
import sandy.king.model2.GameState2;
import sandy.king.model2.Packet;
import sandy.king.model2.PlayerInfo;
import sandy.king.model2.Rank;
import sandy.king.model2.SlotList;
import sandy.king.model2.Stats;
import sandy.king.model2.UnitSlot;
import sandy.king.model2.UserProfile;
import sandy.king.net.ApiFactory;
import sandy.king.net.ApiRequest;
import sandy.king.net.ApiResponse;
import sandy.king.net2.socket.message.OutgoingMessage;
import sandy.king.net2.socket.message.QueuedMessage;
import sandy.king.panel.ChapterPanel;
import sandy.king.panel.TeamEditPanel;
import sandy.king.pay.AlipayConfig;
import sandy.king.pay.PayManager;
import sandy.king.screen.AddAllyScreen;
import sandy.king.screen.BattleMapScreen;
import sandy.king.screen.BattlePanel;
import sandy.king.screen.CardRevealScreen;
import sandy.king.screen.ChatScreen;
import sandy.king.screen.DeleteAllyScreen;
import sandy.king.screen.DrawScreen;
import sandy.king.screen.DungeonEvent;
import sandy.king.screen.EquipBagScreen;
import sandy.king.screen.EquipDetailScreen;
import sandy.king.screen.EquipListScreen;
import sandy.king.screen.EquipSellScreen;
import sandy.king.screen.EquipUpgradeScreen;
import sandy.king.screen.EquipmentScreen;
import sandy.king.screen.ExchangeScreen;
import sandy.king.screen.FriendPowerPanel;
import sandy.king.screen.GeneralDetailScreen;
import sandy.king.screen.GeneralUpgradeScreen;
import sandy.king.screen.HomePanel;
import sandy.king.screen.HomeScene;
import sandy.king.screen.LegendRankingScreen;
import sandy.king.screen.LoginRewardView;
import sandy.king.screen.MailListScene;
import sandy.king.screen.MainScreen;
import sandy.king.screen.MonarchRankingScreen;
import sandy.king.screen.PromotionScreen;
import sandy.king.screen.RegisterScreen;
import sandy.king.screen.ScriptRankingScreen;
import sandy.king.screen.SelectAllyScreen;
import sandy.king.screen.SellHeroScreen;
import sandy.king.screen.SendMailScreen;
import sandy.king.screen.SkillAdvanceScreen;
import sandy.king.screen.SkillLearnScreen;
import sandy.king.screen.StageEnterEvent;
import sandy.king.screen.TaskRewardScreen;
import sandy.king.screen.CardSelectPanel;
import sandy.king.screen.WarriorListScreen;
import sandy.king.screen.WealthRankingScreen;
import sandy.king.screen.dialog.ConfirmDialog;
import sandy.king.ui.ScrollingText;
import sandy.king.ui.item.ItemView;

/**
 * All members are static and the class is used without instances. Its fields carry state between
 * sending a request, handling its response and later chat or battle replays.
 */
public final class GameResponseHandler {
	// The settings game.server and game.chat.port point the game at another server; the chat
	// socket connects to serverUrl's host.
	public static String serverUrl = System.getProperty("game.server", "http://s1.game.example/App.php");
	public static int serverPort = Integer.getInteger("game.chat.port", 8888);
	/**
	 * Null until connect runs, and null again after disconnect. submitRequest calls addRequest on
	 * it directly, so connect has to have run before any request is submitted.
	 */
	public static HttpRequestThread connection = null;// 服务器工作现场
	public static boolean ready = false;
	/**
	 * FIFO queue of socket messages. enqueueMessage appends to the end and processMessages removes
	 * index 0, so messages are handled in arrival order, one per call.
	 */
	private static Vector pendingMessages = new Vector();
	/**
	 * Set by runDungeonBattle from the dungeon id, and read when a type 3 ChatShow builds its
	 * announcement text.
	 */
	public static String dungeonName = null;
	/**
	 * Name of the chapter with id dungeonId / 10, set next to dungeonName in runDungeonBattle; for
	 * example, dungeon 1023 gives chapter 102.
	 */
	public static String chapterName = null;
	/**
	 * Raw battle data from StartDungeon. A stars-1 result replaces it, and a stars-2 result
	 * appends "@" plus the new data, giving the '@'-joined form that loadBattle splits and that
	 * ChatShow type 3 sends.
	 */
	public static String dungeonSequence = null;
	/**
	 * Reward entries (Skill objects typed 1, 2 or 3) collected by loadBattleStages. It is cleared
	 * only when a battle starts with CP 1, so a CP 1 stage and the following CP 2 stage add to the
	 * same list, and runDungeonBattle grants the whole list on a CP 2 win.
	 */
	private static Vector battleEffects = new Vector();

	/****
	 * 创建服务器连接
	 */
	public static void connect() {
		try {
			// The worker is created and started only when none exists, so repeated calls keep the
			// running thread. After disconnect clears the field, the next call starts a new one.
			if (connection == null) {// 申请服务器工作现场
				connection = new HttpRequestThread();
				connection.start();// 启动工作现场
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Centers the dialog by taking half its size off the view center; with centerX 400 and width
	 * 300, offsetX is 250. The ExitListener is attached as the close listener, and processMessages
	 * uses this for status-2 responses.
	 */
	private static void showMessageDialog(String message) {// 显示提示窗口
		ConfirmDialog dialog = new ConfirmDialog(message, true, false);// 创建提示窗口
		dialog.offsetX = GameView.centerX - (dialog.getWidth() / 2);
		dialog.offsetY = GameView.centerY - (dialog.getHeight() / 2);
		dialog.setCloseListener(new ExitListener(dialog));
		dialog.show();// 显示对话框
	}

	/**
	 * Rebuilds a battle from one '@'-separated segment of data. index picks the segment: for "a@b"
	 * with index 1 only "b" is parsed. Case 10009 passes index 0. Unlike runDungeonBattle, it
	 * builds the player's side from ids and grades in the JSON rather than from cards the player
	 * owns.
	 */
	public static void loadBattle(String data, int index) {
		JSONObject json = JsonUtil.parseObject(data.split("@")[index]);
		if (json != null) {
			int cp = JsonUtil.getInt(json, "CP");
			// CP 1 marks the first stage of a sequence, so earlier reward entries are dropped. Any
			// other CP keeps what the previous stage collected.
			if (cp == 1)
				battleEffects.removeAllElements();
			JSONArray enemyData = JsonUtil.getArray(json, "Enemy");
			SlotList enemySlots = new SlotList();
			for (int i2 = 0; i2 < enemyData.length(); i2++) {
				JSONArray row = JsonUtil.getArray(enemyData, i2);
				int heroId = JsonUtil.getInt(row, 0);
				// Rows marked -1 are skipped before the other columns are read. Rows whose id or
				// slot index is 0 are skipped once the slot has been read.
				if (heroId == -1)
					continue;
				int slotIndex = JsonUtil.getInt(row, 1);
				int grade = JsonUtil.getInt(row, 2);
				boolean selected = JsonUtil.getBoolean(row, 3);
				if (heroId == 0 || slotIndex == 0)
					continue;
				// Enemy heroes are placeholders built only from the id and the grade column; the
				// other constructor arguments are fixed constants.
				Hero hero = new Hero("", heroId, 0, 1, 1, 1, 1, grade, 0, 0);
				// The slot keeps i2, the row's position in the JSON array, so skipped rows leave
				// gaps instead of shifting later units down.
				UnitSlot slot = new UnitSlot(hero, i2, true);
				slot.setIndex(slotIndex);
				slot.setSelected(selected);
				enemySlots.addItem(slot);
			}
			JSONArray selfData = JsonUtil.getArray(json, "Self");
			SlotList selfSlots = new SlotList();
			for (int i2 = 0; i2 < selfData.length(); i2++) {
				JSONArray row = JsonUtil.getArray(selfData, i2);
				int heroId = JsonUtil.getInt(row, 0);
				if (heroId == -1)
					continue;
				int slotIndex = JsonUtil.getInt(row, 1);
				int grade = JsonUtil.getInt(row, 2);
				if (heroId == 0 || slotIndex == 0)
					continue;
				// Player-side units here are also placeholders from id and grade, and their slots
				// are created with the third argument false where enemies use true.
				Hero hero = new Hero("", heroId, 0, 1, 0, 0, 0, grade, 0, 0);
				UnitSlot slot = new UnitSlot(hero, i2, false);
				slot.setIndex(slotIndex);
				selfSlots.addItem(slot);
			}
			Battle.startBattle(enemySlots, selfSlots, cp);// 创建战斗
			Battle.setMode(1);
			// The level name is set to the whole data string, not just the parsed segment.
			Battle.setLevelName(data);
			loadBattleStages(JsonUtil.getArray(json, "Battle"));
			// The map index comes from the speed value of the CarbonData whose id is Dungeon2ID.
			Battle.setMapIndex(CarbonData.findById(JsonUtil.getInt(json, "Dungeon2ID"))
					.getSpeed());
			// Posts a result with turns -1, stars equal to CP, result type 1 and every reward
			// field 0. Nothing is added to the player's state, unlike the result runDungeonBattle
			// builds.
			ResultTask task = new ResultTask();
			BattleResult result = new BattleResult();
			result.setTurns(-1);
			result.setStars(cp);
			result.setDamage(0);
			result.setGold(0);
			result.setKills(0);
			result.setBonus(0);
			result.setResultType((byte) 1);
			task.setTarget(result);
			Tasks.post(task);
			GameView.sendCommand((byte) 20);
		}
	}

	/**
	 * Adds each Hero in the list to the player's cards; a null or empty list does nothing.
	 */
	private static void addCards(ArrayList arrayList) {
		if (arrayList == null || arrayList.size() == 0)
			return;
		for (int i = 0; i < arrayList.size(); i++) {
			GameState2.addCard((Hero) arrayList.get(i));
		}
	}

	/**
	 * Appends up to a total of five recommendation entries to vector, which already holds the
	 * server's allies. The first pass takes every online friend whose vip flag is false, with no
	 * limit. The second pass fills up to five with online friends not yet taken, which are the
	 * ones flagged by markCardsInUse. Example: 3 unflagged and 4 flagged online friends give 3
	 * entries, then 2 flagged ones.
	 */
	private static void buildRecommendList(Vector vector) {
		HashMap hashMap = new HashMap();
		int count = 0;
		for (int i = 0; i < GameState2.friends.size(); i++) {
			PlayerInfo friend = (PlayerInfo) GameState2.friends.elementAt(i);
			if (friend.isOnline() && !friend.isVip()) {
				// Copies the PlayerInfo fields into a GameState with the same setter mapping
				// handleSelectDungeon uses for server rows, so both kinds of entry display alike.
				GameState state = new GameState();
				state.setStage(friend.getStamina());
				state.setPlayerName(friend.getSignature());
				state.setWave(friend.getRank());
				state.setScore(friend.getCoins());
				state.setEnergy(friend.getGems());
				state.setLives(friend.getMaxStamina());
				state.setStartTime(friend.getLoginTime());
				state.setTurn(friend.getExp());
				state.setLevel(friend.getId());
				state.setDifficulty(friend.getMaxExp());
				state.finish();
				state.setPaused(friend.isVip());
				state.setPrimaryGear(friend.getWeapon());
				state.setSecondaryGear(friend.getArmor());
				state.setTertiaryGear(friend.getAccessory());
				vector.add(state);
				hashMap.put(friend.getName(), friend);
				count++;
			}
		}
		// The hash map of names taken in the first pass stops a friend from being added twice.
		for (int i = 0; i < GameState2.friends.size(); i++) {
			PlayerInfo friend = (PlayerInfo) GameState2.friends.elementAt(i);
			if (friend.isOnline() && !hashMap.containsKey(friend.getName())
					&& count < 5) {
				GameState state = new GameState();
				state.setStage(friend.getStamina());
				state.setPlayerName(friend.getSignature());
				state.setWave(friend.getRank());
				state.setScore(friend.getCoins());
				state.setEnergy(friend.getGems());
				state.setLives(friend.getMaxStamina());
				state.setStartTime(friend.getLoginTime());
				state.setTurn(friend.getExp());
				state.setLevel(friend.getId());
				state.setDifficulty(friend.getMaxExp());
				state.finish();
				state.setPaused(friend.isVip());
				state.setPrimaryGear(friend.getWeapon());
				state.setSecondaryGear(friend.getArmor());
				state.setTertiaryGear(friend.getAccessory());
				vector.add(state);
				hashMap.put(friend.getName(), friend);
				count++;
			} else {
				// Once five entries exist, the first friend that is not taken ends the loop; a
				// friend that is taken only increases the count.
				if (count >= 5) {
					break;
				}
			}
		}
	}

	/**
	 * Removes each friend whose id appears in the array through GameState2.removeFriendById.
	 * Called with the "DEL" list of an UpdateFriend response.
	 */
	private static void addCardIds(JSONArray idArray) {
		if (idArray == null || idArray.length() == 0)
			return;
		for (int i = 0; i < idArray.length(); i++) {
			GameState2.removeFriendById(JsonUtil.getInt(idArray, i));
		}
	}

	/**
	 * Each row holds eleven integers in a fixed order: id, type, target, progress, money, gold,
	 * power, tokens, card id, card level and card star. Every row becomes a Stats quest whose
	 * finished flag comes from the caller. Empty rows are skipped.
	 */
	private static void addQuests(JSONArray questArray, boolean finished) {
		if (questArray == null || questArray.length() == 0)
			return;
		for (int i = 0; i < questArray.length(); i++) {
			JSONArray row = JsonUtil.getArray(questArray, i);
			if (row == null || row.length() == 0)
				continue;
			int id = JsonUtil.getInt(row, 0);
			int type = JsonUtil.getInt(row, 1);
			int target = JsonUtil.getInt(row, 2);
			int progress = JsonUtil.getInt(row, 3);
			int money = JsonUtil.getInt(row, 4);
			int gold = JsonUtil.getInt(row, 5);
			int power = JsonUtil.getInt(row, 6);
			int tokens = JsonUtil.getInt(row, 7);
			int cardId = JsonUtil.getInt(row, 8);
			int cardLevel = JsonUtil.getInt(row, 9);
			int cardStar = JsonUtil.getInt(row, 10);
			Stats quest = new Stats();
			quest.setId(id);
			quest.setType(type);
			quest.setTarget(target);
			quest.setProgress(progress);
			quest.setMoney(money);
			quest.setGold(gold);
			quest.setPower(power);
			quest.setTokens(tokens);
			quest.setCardId(cardId);
			quest.setCardLevel(cardLevel);
			quest.setCardStar(cardStar);
			quest.setFinished(finished);
			GameState2.addQuest(quest);
		}
	}

	/**
	 * Loads the whole player profile after LoginGame or CreatePlayer. Note the field mapping: the
	 * JSON "Money" goes to GameState2.gold and "Gold" goes to GameState2.gems, and every other
	 * handler keeps that pairing.
	 */
	private static void applyPlayerInfo(JSONObject jSONObject) {
		GameState2.showCount = JsonUtil.getInt(jSONObject, "ShowCount");
		GameState2.playerId = JsonUtil.getInt(jSONObject, "PlayerID");
		GameState2.accountName = JsonUtil.getString(jSONObject, "Account");
		GameState2.country = JsonUtil.getInt(jSONObject, "Country");
		GameState2.playerName = JsonUtil.getString(jSONObject, "Name");
		GameState2.experience = JsonUtil.getInt(jSONObject, "Exp");

		GameState2.level = JsonUtil.getInt(jSONObject, "Lev");
		GameState2.power = JsonUtil.getInt(jSONObject, "Power");
		GameState2.maxPower = JsonUtil.getInt(jSONObject, "PowerMax");
		GameState2.powerPrice = JsonUtil.getInt(jSONObject, "PowerPrice");
		GameState2.gold = JsonUtil.getInt(jSONObject, "Money");
		// The "Point" array holds four values read in order into resource1 to resource4, the same
		// indices 1 to 4 that addResource and subtractResource take elsewhere.
		JSONArray points = JsonUtil.getArray(jSONObject, "Point");
		GameState2.resource1 = JsonUtil.getInt(points, 0);
		GameState2.resource2 = JsonUtil.getInt(points, 1);
		GameState2.resource3 = JsonUtil.getInt(points, 2);
		GameState2.resource4 = JsonUtil.getInt(points, 3);
		GameState2.gems = JsonUtil.getInt(jSONObject, "Gold");
		GameState2.comSkillOffer = JsonUtil.getString(jSONObject, "StdComSkill");
		GameState2.friendship = JsonUtil.getInt(jSONObject, "FriendShip");
		String powerUpdate = JsonUtil.getString(jSONObject, "PowerUpdate");// 取得行动力最后更新时间
		String serverTime = JsonUtil.getString(jSONObject, "ServerTime");// 取得服务器当前时间
		Date atpTime = GraphicsUtil.parseTimestamp(powerUpdate);
		Date atsTime = GraphicsUtil.parseTimestamp(serverTime);
		// The server time and the local clock are stored at the same moment, so server-relative
		// times can later be lined up with local time.
		GameState2.playTime = atsTime.getTime();// 记录同步时的时间
		GameState2.playStartTime = System.currentTimeMillis();
		// Example: if ServerTime is 60000 ms after PowerUpdate, powerTimer is (180000 - 60000) /
		// 1000 = 120 seconds. A missing timestamp, or a server time earlier than the update time,
		// sets the timer to 0.
		if (atpTime == null || atsTime == null
				|| atsTime.getTime() < atpTime.getTime()) {
			GameState2.powerTimer = 0;
		} else {
			// 距下次恢复行动力的剩余秒数（180 秒一个周期）
			GameState2.powerTimer = (int) ((180000L - (atsTime.getTime() - atpTime
					.getTime())) / 1000L);
			String message = "更新剩余时间 = " + GameState2.powerTimer;
			GraphicsUtil.noOpInit();
		}
		GameState2.powerTimestamp = System.currentTimeMillis();
		// When the server sends no rates, the defaults 10 and 5 are used. These are the same
		// values UpgradeAdvSkill restores after a success.
		JSONArray skillRates = JsonUtil.getArray(jSONObject, "AdvSkillRate");
		if (skillRates == null || skillRates.length() == 0) {
			GameState2.advSkillRateA = 10;
			GameState2.advSkillRateB = 5;
		} else {
			GameState2.advSkillRateA = JsonUtil.getInt(skillRates, 0);
			GameState2.advSkillRateB = JsonUtil.getInt(skillRates, 1);
		}
		GameState2.bagMax = JsonUtil.getInt(jSONObject, "BagMax");
		GameState2.friendMax = JsonUtil.getInt(jSONObject, "FriendMax");
		// Order matters here. loadInventory adds items before cards so heroes can find their
		// equipment, and cards must exist before the "Team" arrays are resolved through findCard.
		loadInventory(JsonUtil.getObject(jSONObject, "Bag"));
		loadFriends(JsonUtil.getArray(jSONObject, "Friend"));
		JSONObject team = JsonUtil.getObject(jSONObject, "Team");
		// Keys in "Team" are put into the deck by removeCards. Keys in "Battle" fill equipped
		// slots by array position through setEquippedSlots.
		removeCards(JsonUtil.getArray(team, "Team"));
		setEquippedSlots(JsonUtil.getArray(team, "Battle"));
		// Six values in three chapter/stage pairs, A, B and C. runDungeonBattle advances only A
		// and B, and handleRankList reports stageA and stageB as scores.
		JSONArray dungeonProgress = JsonUtil.getArray(jSONObject, "Dungeon");
		if (dungeonProgress != null && dungeonProgress.length() != 0) {
			GameState2.chapterA = JsonUtil.getInt(dungeonProgress, 0);
			GameState2.stageA = JsonUtil.getInt(dungeonProgress, 1);
			GameState2.chapterB = JsonUtil.getInt(dungeonProgress, 2);
			GameState2.stageB = JsonUtil.getInt(dungeonProgress, 3);
			GameState2.chapterC = JsonUtil.getInt(dungeonProgress, 4);
			GameState2.stageC = JsonUtil.getInt(dungeonProgress, 5);
		}
		// Applies the per-dungeon counts, then command 11 is sent once the profile is complete.
		updateDungeonProgress(JsonUtil.getObject(jSONObject, "DungeonCount"));
		GameView.sendCommand((byte) 11);
	}

	/**
	 * Puts the hero into the first empty equipped slot. If every slot is taken, the hero stays
	 * unequipped.
	 */
	private static void equipCard(Hero hero) {
		for (int i = 0; i < GameState2.equipped.length; i++) {
			if (GameState2.equipped[i] == null) {
				GameState2.setEquipped(hero, i);
				break;
			}
		}

	}

	/**
	 * Fills one ranking list and opens its screen. The list is chosen by the request's first
	 * attachment: 5 monarch, 2 wealth, 3 script, 4 legend. Entries are appended to the lists in
	 * GameState2; this method does not clear them first.
	 */
	private static void handleRankList(ApiResponse response) {
		if (response.getStatus() == 0) {
			JSONArray data = response.getDataArray();// 解析服务器返回的数据
			if (data == null || data.length() == 0)
				return;
			int rankId = (Integer) response.getRequest().getAttachments()
					.elementAt(0);
			// The data is [entries, ownRank]. Each entry is [name, score], and the entry's
			// position in the array becomes its rank id, starting at 0.
			JSONArray entries = JsonUtil.getArray(data, 0);
			int selfRank = JsonUtil.getInt(data, 1);
			if (entries == null || entries.length() == 0)
				return;
			for (int i = 0; i < entries.length(); i++) {
				JSONArray entry = JsonUtil.getArray(entries, i);
				if (entry == null || entry.length() == 0)
					continue;
				String name = JsonUtil.getString(entry, 0);
				int score = JsonUtil.getInt(entry, 1);
				Rank rank = new Rank();
				rank.setRankId(i);
				rank.setRankName(name);
				rank.setRankScore(score);
				if (rankId == 5) {
					GameState2.monarchRanks.add(rank);
				} else if (rankId == 2) {
					GameState2.wealthRanks.add(rank);
				} else if (rankId == 3) {
					GameState2.scriptRanks.add(rank);
				} else if (rankId == 4) {
					GameState2.legendRanks.add(rank);
				}
			}
			// The player's own row is appended last with the rank the server reported, but its
			// score comes from local state: rankScore (set by SaveCombat), gold, stageA or stageB,
			// depending on the list.
			Rank selfEntry = new Rank();
			selfEntry.setRankId(selfRank);
			selfEntry.setRankName(GameState2.playerName);
			if (rankId == 5) {
				selfEntry.setRankScore(GameState2.rankScore);
				GameState2.monarchRanks.add(selfEntry);
				GraphicsUtil.replaceScene(new MonarchRankingScreen());
			} else if (rankId == 2) {
				selfEntry.setRankScore(GameState2.gold);
				GameState2.wealthRanks.add(selfEntry);
				GraphicsUtil.replaceScene(new WealthRankingScreen());
			} else if (rankId == 3) {
				selfEntry.setRankScore(GameState2.stageA);
				GameState2.scriptRanks.add(selfEntry);
				GraphicsUtil.replaceScene(new ScriptRankingScreen());
			} else if (rankId == 4) {
				selfEntry.setRankScore(GameState2.stageB);
				GameState2.legendRanks.add(selfEntry);
				GraphicsUtil.replaceScene(new LegendRankingScreen());
			}
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/**
	 * A null request is ignored. Unsigned requests show the prompt before they are queued on the
	 * worker; the response comes back later through processMessages.
	 */
	public static void submitRequest(ApiRequest apiRequest) {
		if (apiRequest == null)
			return;
		if (!apiRequest.isSigned()) {
			GameView.showPrompt();
		}
		connection.addRequest(apiRequest);
		String message = "发送消息 = " + apiRequest.toQueryString();
		GraphicsUtil.noOpInit();
	}

	/**
	 * Null messages are dropped, so processMessages only ever dequeues real messages.
	 */
	public static void enqueueMessage(QueuedMessage message) {
		if (message != null) {
			pendingMessages.add(message);
		}
	}

	/**
	 * Asks the worker to stop and clears the field, so a later connect starts a fresh thread.
	 */
	public static void disconnect() {// 服务器断开连接
		if (connection != null) {
			connection.requestStop();// 安全关闭服务器连接
			connection = null;
		}
	}

	/**
	 * Clears every equipped slot, then puts list entry i into slot i only if that hero is in the
	 * deck. The list is expected to be no longer than the equipped array. Heroes not in the deck
	 * leave their slot empty, without shifting later ones.
	 */
	private static void setEquippedCards(ArrayList arrayList) {
		for (int i = 0; i < GameState2.equipped.length; i++) {
			GameState2.equipped[i] = null;
		}
		for (int i = 0; i < arrayList.size(); i++) {
			Hero hero = (Hero) arrayList.get(i);
			if (GameState2.isInDeck(hero)) {
				GameState2.equipped[i] = hero;
			}
		}

	}

	/**
	 * Adds one friend per row; rows hold 14 columns from name to the vip flag. Here the login time
	 * is read as an int column, unlike loadFriends, which parses a date string. Called with the
	 * "ADD" list of UpdateFriend.
	 */
	private static void addItems(JSONArray friendArray) {
		if (friendArray == null || friendArray.length() == 0)
			return;
		for (int i = 0; i < friendArray.length(); i++) {
			JSONArray row = JsonUtil.getArray(friendArray, i);
			String name = JsonUtil.getString(row, 0);
			int id = JsonUtil.getInt(row, 1);
			String signature = JsonUtil.getString(row, 2);
			boolean online = JsonUtil.getBoolean(row, 3);
			int rank = JsonUtil.getInt(row, 4);
			int loginTime = JsonUtil.getInt(row, 5);
			long lastActive = JsonUtil.getLong(row, 6);
			int coins = JsonUtil.getInt(row, 7);
			int gems = JsonUtil.getInt(row, 8);
			int stamina = JsonUtil.getInt(row, 9);
			int maxStamina = JsonUtil.getInt(row, 10);
			int exp = JsonUtil.getInt(row, 11);
			int maxExp = JsonUtil.getInt(row, 12);
			boolean vip = JsonUtil.getBoolean(row, 13);
			PlayerInfo friend = new PlayerInfo();
			friend.setName(name);
			friend.setId(id);
			friend.setSignature(signature);
			friend.setOnline(online);
			friend.setRank(rank);
			friend.setLoginTime(loginTime);
			friend.setLastActive(lastActive);
			friend.setCoins(coins);
			friend.setGems(gems);
			friend.setStamina(stamina);
			friend.setMaxStamina(maxStamina);
			friend.setExp(exp);
			friend.setMaxExp(maxExp);
			friend.setVip(vip);
			GameState2.addFriend(friend);
		}

	}

	/**
	 * Each key is a dungeon id written as a string and each value is a count stored as that
	 * dungeon's cooldown. For example {"1023": 2} sets dungeon 1023's cooldown to 2.
	 */
	private static void updateDungeonProgress(JSONObject jSONObject) {
		if (jSONObject == null)
			return;
		Iterator<String> keys = jSONObject.keys();
		while (keys.hasNext()) {
			String str = keys.next();
			int intVal = GraphicsUtil.parseIntSafe(str);
			int count = JsonUtil.getInt(jSONObject, str);
			CarbonData dungeon = CarbonData.findById(intVal);
			dungeon.setCooldown(count);
		}

	}

	/**
	 * Appends each received mail as unread, with sender, content and a date parsed from SendTime.
	 * It then saves the mail store and rebuilds the home mail button if that panel exists.
	 */
	private static void handleMailList(ApiResponse response) {
		if (response.getStatus() == 0) {
			JSONArray mails = response.getDataArray();
			if (mails == null || mails.length() == 0)
				return;
			for (int i = 0; i < mails.length(); i++) {
				JSONObject mailData = JsonUtil.getObject(mails, i);
				String sendTime = JsonUtil.getString(mailData, "SendTime");
				String content = JsonUtil.getString(mailData, "Content");
				int senderId = JsonUtil.getInt(mailData, "SendPlayerID");
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				// A SendTime that fails to parse leaves the date null; the mail is still stored.
				Date date = null;
				try {
					date = dateFormat.parse(sendTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				UserProfile mail = new UserProfile();
				mail.setDate(date);
				mail.setRead(false);
				mail.setSenderId(senderId);
				mail.setContent(content);
				// Once the list holds more than 200 mails, the oldest one is dropped before each
				// add. The list therefore stays at 201 at most.
				if (GameState2.mails.size() > 200) {
					GameState2.mails.remove(0);
				}
				GameState2.mails.add(mail);
			}
			GraphicsUtil.saveMail();
			if (HomePanel.instance != null) {
				HomePanel.instance.rebuildMailButton();
			}
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/****
	 * 处理收到内部消息
	 */
	public static void processMessages() {
		// Each call dequeues at most one socket message and then handles at most one server
		// response. A backlog drains over several calls.
		if (pendingMessages.size() != 0) {
			QueuedMessage queuedMessage = (QueuedMessage) pendingMessages
					.remove(0);
			String message = "处理消息 id = " + queuedMessage.getType();
			GraphicsUtil.noOpInit();
			if (queuedMessage != null) {
				// Type 10000 answers with a 10001 message holding the player name, the country as
				// a short and the string "1000". Type 10006 is a chat line and 10009 replays a
				// battle. Every other type is dropped.
				switch (queuedMessage.getType()) {// 选择事件处理
				case 10000:
					OutgoingMessage outgoingMessage = new OutgoingMessage(10001);// 创建信息体
					outgoingMessage.writeString(GameState2.playerName);// 昵称
					outgoingMessage.writeShort((short) GameState2.country);// 国家
					outgoingMessage.writeString("1000");
					GraphicsUtil.sendMessage(outgoingMessage);// 发送信息体
					break;
				case 10006:// 聊天对话事件
					// The packet is stored in chat history. Only packets with the success flag go
					// to the scrolling ticker, and the home scene is notified whenever the chat
					// screen is not open.
					Packet packet = new Packet(queuedMessage.getPayload());
					GameState2.addMessage(packet);
					if (packet.isSuccess()) {
						ScrollingText.enqueue(packet);
					}
					if (ChatScreen.instance == null) {
						HomeScene.notifyChat();
					}
					// This matches the packets that ChatShow sends, with success false, the
					// player's own name and type 2, 3 or 4, so the player sees a confirmation when
					// such a show comes back.
					if (!packet.isSuccess()
							&& packet.getName().equals(GameState2.playerName)
							&& (packet.getType() == 2 || packet.getType() == 3 || packet
									.getType() == 4)) {// 是否被炫耀了
						GameView.showMessage("炫耀成功！");
					}
					if (ChatScreen.instance != null) {
						ChatScreen.instance.addMessage(packet);
					}
					break;
				case 10009:// 进入副本界面消息
					loadBattle(queuedMessage.getBody(), 0);
					break;
				default:
					break;
				}
			}
		}
		// Responses are taken only while the worker exists and its queue is not empty. A response
		// without its originating request is discarded, because every handler reads the request's
		// action or attachments.
		if (connection != null && !connection.isResponseQueueEmpty()) {
			ApiResponse apiResponse = connection.takeResponse();// 获取服务器信息
			if (apiResponse == null || apiResponse.getRequest() == null)
				return;
			// The waiting dialog is hidden for every response before status checks, so failed
			// responses clear it as well.
			GameView.hideDialog();
			// Status 2 and status 3 are handled before dispatch: 2 shows a message dialog and 3
			// shows a dialog whose listener is ForceExitListener. In both cases no action handler
			// runs. Handlers below treat 0 as success and show getInfo otherwise.
			if (apiResponse.getStatus() == 2) {
				showMessageDialog(apiResponse.getInfo());// 显示
				return;
			}
			if (apiResponse.getStatus() == 3) {
				ConfirmDialog dialog = new ConfirmDialog("游戏严重错误,必须关闭游戏!",
						true, false);
				dialog.offsetX = GameView.centerX - (dialog.getWidth() / 2);
				dialog.offsetY = GameView.centerY - (dialog.getHeight() / 2);
				dialog.setCloseListener(new ForceExitListener(dialog));
				dialog.show();// 显示对话框
				return;
			}
			// Dispatch is by the request's action name. Each matched branch ends the call, and an
			// unknown action is ignored.
			if ("LoginAccount".equals(apiResponse.getRequest().getAction())) {// 登陆
				handleLogin(apiResponse);
				return;
			} else if ("LoginGame".equals(apiResponse.getRequest().getAction())) {// 登陆游戏服务器
				// On success the saved progress is reset before the profile is applied. A response
				// with no data object sends command 16 instead of loading a player. On failure the
				// main screen is prepared again.
				if (apiResponse.getStatus() == 0) {
					GraphicsUtil.noOpInit();
					GameState2.resetState();// 重置游戏进度
					JSONObject playerData = apiResponse.getDataObject();
					if (playerData == null) {
						GameView.sendCommand((byte) 16);
					} else {
						applyPlayerInfo(playerData);
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
					MainScreen.prepare();
				}
				return;
			} else if ("SellCard".equals(apiResponse.getRequest().getAction())) {
				handleSellCard(apiResponse);
				return;
			} else if ("SellEquip".equals(apiResponse.getRequest().getAction())) {
				handleSellEquip(apiResponse);
				return;
			} else if ("UpdateEquip".equals(apiResponse.getRequest()
					.getAction())) {
				// Attachments are [equipment, hero, gold amount]. The hero takes the item, the
				// gold amount is added, and a message appears only for a positive amount.
				if (apiResponse.getStatus() == 0) {
					Vector attachments = apiResponse.getRequest()
							.getAttachments();
					Equipment item = (Equipment) attachments.elementAt(0);
					Hero hero = (Hero) attachments.elementAt(1);
					hero.equipItem(item);
					int gainedGold = ((Integer) attachments.elementAt(2))
							.intValue();
					GameState2.addGold(gainedGold);
					if (gainedGold > 0) {
						GameView.showMessage("获得" + gainedGold + "铜币");
					}
					GraphicsUtil.replaceScene(new EquipBagScreen());
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("UpgradeCard".equals(apiResponse.getRequest().getAction())) {
				handleUpgradeCard(apiResponse);
				return;
			} else if ("MergeCard".equals(apiResponse.getRequest().getAction())) {
				handleMergeCard(apiResponse);
				return;
			} else if ("UpgradeEquip".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The response data is the cost, which is deducted before the item's level
					// goes up by one. A broadcast is sent only when the rank bonus both rises and
					// reaches at least 5: going from 4 to 5 broadcasts, but 5 to 5 does not.
					int cost = GraphicsUtil.parseIntSafe(apiResponse.getData());
					GameState2.subtractGold(cost);
					String message = "扣除银两 = " + cost;
					GraphicsUtil.noOpInit();
					Equipment item2 = (Equipment) apiResponse.getRequest()
							.getAttachments().elementAt(0);
					int oldRank = item2.getRankBonus();
					item2.setLevel(item2.getLevel() + 1);
					if (item2.getRankBonus() > oldRank
							&& item2.getRankBonus() >= 5) {
						if (item2.getRankBonus() >= 5) {
							StringBuilder stringBuffer = new StringBuilder();
							stringBuffer.append(GraphicsUtil.keyFor(
									"[" + GameState2.playerName + "]",
									"#ffc7fa"));
							stringBuffer.append(GraphicsUtil
									.keyFor("怒流百日鲜血，", "#fde887"));
							stringBuffer.append(GraphicsUtil.keyFor(
									item2.getDisplayName(),
									ItemView.colorFor(item2.getRankBonus())));
							stringBuffer.append(GraphicsUtil.keyFor(
									"终于成功出炉。", "#fde887"));
							RequestSender.sendItemMessage(item2,
									stringBuffer.toString());
						}
					}
					// Each screen that may show this item is refreshed only if it is open, so the
					// item is updated wherever it appears.
					if (EquipUpgradeScreen.instance != null) {
						EquipUpgradeScreen.instance.removeItem(item2);
					}
					if (EquipmentScreen.instance != null) {
						EquipmentScreen.instance.updateItem(item2);
					}
					if (EquipDetailScreen.instance != null) {
						EquipDetailScreen.instance.refreshInfo();
					}
					if (EquipBagScreen.instance != null) {
						EquipBagScreen.instance.selectItem(item2);
					}
					if (EquipListScreen.instance != null) {
						EquipListScreen.instance.updateItem(item2);
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("UpgradeAdvSkill".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The hero's spdBase picks the track. At 0, a failure sets rate A to the
					// returned rate plus 2, and a success resets it to 10 and moves spdBase to 1.
					// At 1, the same happens with rate B, plus 1, reset 5 and spdBase 2. Other
					// outcome values change nothing but the gold.
					Hero hero = (Hero) apiResponse.getRequest().getAttachments()
							.elementAt(0);
					JSONArray result = apiResponse.getDataArray();
					int outcome = JsonUtil.getInt(result, 0);
					int rate = JsonUtil.getInt(result, 1);
					if (hero.getSpdBase() == 0) {
						if (outcome == 0) {
							GameState2.advSkillRateA = rate + 2;
							SkillAdvanceScreen.instance.onUpgradeFailure();
						} else if (outcome == 1) {
							GameState2.advSkillRateA = 10;
							hero.setSpdBase(1);
							SkillAdvanceScreen.instance.onUpgradeSuccess();
						}
						// The 10000 charge here, and the 20000 charge on the second track, apply
						// whatever the outcome.
						GameState2.subtractGold(10000);
					} else if (hero.getSpdBase() == 1) {
						if (outcome == 0) {
							GameState2.advSkillRateB = rate + 1;
							SkillAdvanceScreen.instance.onUpgradeFailure();
						} else if (outcome == 1) {
							GameState2.advSkillRateB = 5;
							hero.setSpdBase(2);
							SkillAdvanceScreen.instance.onUpgradeSuccess();
						}
						GameState2.subtractGold(20000);
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
			} else if ("UpdateTeam".equals(apiResponse.getRequest().getAction())) {
				handleUpdateTeam(apiResponse);
				return;
			} else if ("SelectDungeon".equals(apiResponse.getRequest()
					.getAction())) {
				handleSelectDungeon(apiResponse);
				return;
			} else if ("StartDungeon".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					// Attachment 0 is the list of the player's chosen heroes, in slot order. It
					// fills the equipped slots and then gives the self units their heroes in
					// runDungeonBattle.
					ArrayList arrayList = (ArrayList) apiResponse.getRequest()
							.getAttachments().elementAt(0);
					setEquippedCards(arrayList);
					BattleResult battleResult = runDungeonBattle(apiResponse);// 进入副本界面
					// The stars field holds the stage's CP. CP 1 starts a new sequence and CP 2
					// appends to it with '@', so after both stages dungeonSequence reads
					// "first@second".
					if (battleResult != null && battleResult.getStars() == 1) {
						dungeonSequence = apiResponse.getData();
					} else {
						if (battleResult != null && battleResult.getStars() == 2) {
							dungeonSequence = dungeonSequence + "@"
									+ apiResponse.getData();
						}
					}
					if (battleResult != null) {
						// Turns holds the dungeon id set by runDungeonBattle. Ids above 4000 go to
						// DungeonEvent, which is told about a win or a loss; all other ids go to
						// the battle map screen.
						if (battleResult.getTurns() > 4000) {
							if (battleResult.getResultType() == 1
									&& battleResult.getStars() == 2) {
								DungeonEvent.onWin();
							} else {
								if (battleResult.getResultType() == 0) {
									DungeonEvent.onLose();
								}
							}
							// The scene changes only on a CP 2 win or on a loss. A CP 1 win keeps
							// the current scene so the next stage can follow.
							if ((battleResult.getResultType() == 1 && battleResult
									.getStars() == 2)
									|| battleResult.getResultType() == 0) {
								GraphicsUtil.replaceScene(new DungeonEvent());
							}
						} else {
							if ((battleResult.getResultType() == 1 && battleResult
									.getStars() == 2)
									|| battleResult.getResultType() == 0) {
								GraphicsUtil.replaceScene(new BattleMapScreen(
										battleResult.isVictory()));
							}
						}
						// At CP 2 the open battle panel is started; at other CPs command 20 is
						// sent, the same one loadBattle uses.
						if (battleResult.getStars() == 2) {
							if (BattlePanel.instance != null) {
								BattlePanel.instance.start();
							}
						} else {
							GameView.sendCommand((byte) 20);
						}
					}
				} else {
					showMessageDialog("游戏数据出错,请重新登陆!");
				}
				return;
			} else if ("ReviveCard".equals(apiResponse.getRequest().getAction())) {
				// Attachments are [slot, revive count]. The cost is 2^(count - 1) * 1000 gold, so
				// the third revive costs 4000. Gold is charged and the slot revived only while a
				// battle panel exists.
				if (apiResponse.getStatus() == 0) {
					if (BattlePanel.instance != null) {
						GameState2.subtractGold((int) (Math.pow(2.0D,
								((Integer) apiResponse.getRequest().getAttachments()
										.elementAt(1)).intValue() - 1) * 1000.0D));
						BattlePanel.instance.revive(((Integer) apiResponse
								.getRequest().getAttachments().elementAt(0))
								.intValue());
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("GetTavern".equals(apiResponse.getRequest().getAction())) {
				handleTavern(apiResponse);
				return;
			} else if ("BuyCard".equals(apiResponse.getRequest().getAction())) {
				// Data is [key, star, quality]; attachments are [card id, price]. The new Hero is
				// added to the player's cards, and the price is taken from resource cardId / 1000,
				// so card 3005 is paid from resource 3.
				if (apiResponse.getStatus() == 0) {
					JSONArray cardData = apiResponse.getDataArray();
					String cardKey = JsonUtil.getString(cardData, 0);
					int star = JsonUtil.getInt(cardData, 1);
					int quality = JsonUtil.getInt(cardData, 2);
					int cardId = ((Integer) apiResponse.getRequest().getAttachments()
							.elementAt(0)).intValue();
					int price = ((Integer) apiResponse.getRequest().getAttachments()
							.elementAt(1)).intValue();
					Hero hero = new Hero(cardKey, cardId, 0, 1, 0, star,
							quality, 0, 0, 0);
					GameState2.addCard(hero);
					// Cards with an affinity total of 5 or more are announced. Each keyFor call
					// pairs one piece of text with a color, and the parts are joined into a single
					// chat message; the same pattern is used for every broadcast in this class.
					if (hero.getAffinityTotal() >= 5) {
						StringBuilder stringBuffer2 = new StringBuilder();
						stringBuffer2.append(GraphicsUtil.keyFor(
								"[" + GameState2.playerName + "]",
								"#ffc7fa"));
						stringBuffer2.append(GraphicsUtil.keyFor("在酒馆恩威并施，成功招募",
								"#fde887"));
						stringBuffer2
								.append(GraphicsUtil.keyFor(
										hero.getDisplayName(),
										ItemView.colorFor(hero.getAffinityTotal())));
						stringBuffer2.append(GraphicsUtil.keyFor("。", "#fde887"));
						RequestSender.sendCardMessage(hero,
								stringBuffer2.toString());
					}
					GameState2.subtractResource(cardId / 1000, price);
					GameView.showMessage("成功购买" + hero.getDisplayName() + "!");
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("RandomComSkill".equals(apiResponse.getRequest()
					.getAction())) {
				// 20 gems are charged only when an offer is already pending, that is, when
				// comSkillOffer is not empty. Because UpdateComSkill stores "0", the next draw
				// after learning a skill is charged too.
				if (apiResponse.getStatus() == 0) {
					String skillData = apiResponse.getData();
					if (!"".equals(GameState2.comSkillOffer)) {
						GameState2.subtractGems(20);
					}
					GameState2.comSkillOffer = skillData;
					if (SkillLearnScreen.current != null) {
						SkillLearnScreen.current.refreshNewSkill();
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("UpdateComSkill".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The returned id becomes the hero's subtype, the pending offer is set to "0",
					// and both panels of the open skill screen are refreshed.
					int skillId = GraphicsUtil.parseIntSafe(apiResponse
							.getData());
					Hero hero = (Hero) apiResponse.getRequest().getAttachments()
							.elementAt(0);
					hero.setSubtype(skillId);
					GameState2.comSkillOffer = "0";
					SkillLearnScreen.current.refreshSkill();
					SkillLearnScreen.current.refreshNewSkill();
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("Lottery".equals(apiResponse.getRequest().getAction())) {
				handleLottery(apiResponse);
				return;
			} else if ("FriendPower".equals(apiResponse.getRequest().getAction())) {
				handleFriendPower(apiResponse);
				return;
			} else if ("LockCard".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The returned value is stored as the hero's state. 0 shows the unlock message
					// and 2 shows the lock message; other values update silently.
					int lockState = GraphicsUtil.parseIntSafe(apiResponse
							.getData());
					Hero hero = (Hero) apiResponse.getRequest().getAttachments()
							.elementAt(0);
					hero.setState(lockState);
					if (lockState == 0) {
						GameView.showMessage("解锁成功！");
					} else if (lockState == 2) {
						GameView.showMessage("锁定成功！");
					}
					if (GeneralDetailScreen.instance != null) {
						GeneralDetailScreen.instance.showLockButtons();
					}
					if (SellHeroScreen.instance != null) {
						SellHeroScreen.instance.refreshHero(hero);
					}
					if (WarriorListScreen.instance != null) {
						WarriorListScreen.instance.refreshHero(hero);
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("QuestList".equals(apiResponse.getRequest().getAction())) {
				// Quests are cleared and rebuilt from "Finish" (finished) and "Next" (pending).
				// Attachments are two booleans: whether to open the reward screen and whether to
				// look for a special quest. That lookup happens only at level 3 or above.
				if (apiResponse.getStatus() == 0) {
					GameState2.clearQuests();
					JSONObject questData = apiResponse.getDataObject();
					addQuests(JsonUtil.getArray(questData, "Finish"),
							true);
					addQuests(JsonUtil.getArray(questData, "Next"),
							false);
					boolean showRewards = ((Boolean) apiResponse.getRequest()
							.getAttachments().elementAt(0)).booleanValue();
					boolean showBossQuest = ((Boolean) apiResponse.getRequest()
							.getAttachments().elementAt(1)).booleanValue();
					if (showRewards) {
						GraphicsUtil.replaceScene(new TaskRewardScreen());
					}
					if (GameState2.hasCompletedQuest()) {
						HomeScene.notifyReward();
					}
					if (showBossQuest && GameState2.level >= 3) {
						Stats quest = GameState2.findSpecialQuest();
						if (quest != null) {
							new LoginRewardView(quest).show();
						}
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("QuestSubmit".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					// Data is [money, gold, power, tokens, card id, star, quality, key]. Only
					// non-zero parts are granted and listed in the message. Tokens are added to
					// each of the four resources, so the message shows four times the value: 5
					// tokens appear as 20.
					JSONArray reward = apiResponse.getDataArray();
					int money = JsonUtil.getInt(reward, 0);
					int gold = JsonUtil.getInt(reward, 1);
					int power = JsonUtil.getInt(reward, 2);
					int tokens = JsonUtil.getInt(reward, 3);
					int cardId = JsonUtil.getInt(reward, 4);
					int star = JsonUtil.getInt(reward, 5);
					int quality = JsonUtil.getInt(reward, 6);
					String cardKey = JsonUtil.getString(reward, 7);
					String str = "获得奖励:";
					if (money != 0) {
						GameState2.addGold(money);
						str = str + " 铜币" + money;
					}
					if (gold != 0) {
						GameState2.addGems(gold);
						str = str + " 金币" + gold;
					}
					if (power != 0) {
						GameState2.addPower(power);
						str = str + " 行动力" + power;
					}
					if (tokens != 0) {
						GameState2.addResource(1, tokens);
						GameState2.addResource(2, tokens);
						GameState2.addResource(3, tokens);
						GameState2.addResource(4, tokens);
						str = str + " 兵符" + (tokens * 4);
					}
					if (cardId != 0) {
						Hero hero = new Hero(cardKey, cardId, 0, 1, 0,
								star, quality, 0, 0, 0);
						GameState2.addCard(hero);
						if (hero.getAffinityTotal() >= 5) {
							StringBuilder stringBuffer3 = new StringBuilder();
							stringBuffer3
									.append(GraphicsUtil.keyFor("["
											+ GameState2.playerName + "]",
											"#ffc7fa"));
							stringBuffer3.append(GraphicsUtil.keyFor(
									"由于德高望重，", "#fde887"));
							stringBuffer3.append(GraphicsUtil.keyFor(
									hero.getDisplayName(),
									ItemView.colorFor(hero.getAffinityTotal())));
							stringBuffer3.append(GraphicsUtil.keyFor(
									"决定誓死追随。", "#fde887"));
							RequestSender.sendCardMessage(hero,
									stringBuffer3.toString());
						}
						str = str + " 武将 " + hero.getDisplayName();
					}
					GameView.showMessage(str);
					// The quest object the request carried is removed only after every reward has
					// been applied.
					GameState2.removeQuest((Stats) apiResponse
							.getRequest().getAttachments().elementAt(0));
					if (TaskRewardScreen.instance != null) {
						TaskRewardScreen.instance.rebuildList();
					}
					if (LoginRewardView.instance != null) {
						LoginRewardView.instance.destroy();
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("BuyPower".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The data is the gems spent. Power is filled to maxPower and the next price
					// is set to twice that cost, so paying 50 sets the price to 100.
					int cost = GraphicsUtil.parseIntSafe(apiResponse
							.getData());
					GameState2.subtractGems(cost);
					GameState2.power = GameState2.maxPower;
					GameView.showMessage("行动力已恢复,共消耗" + cost
							+ "金币!");
					GameState2.powerPrice = cost * 2;
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("BuyFriend".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The new limit comes from the server, while the fee is a fixed 50 gems;
					// BuyCardBag below follows the same rule for bagMax.
					int friendMax = GraphicsUtil.parseIntSafe(apiResponse
							.getData());
					GameState2.friendMax = friendMax;
					GameState2.subtractGems(50);
					GameView.showMessage("同盟上限增加到" + friendMax + "!");
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("BuyCardBag".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					int bagMax = GraphicsUtil.parseIntSafe(apiResponse
							.getData());
					GameState2.bagMax = bagMax;
					GameState2.subtractGems(50);
					GameView.showMessage("武将上限增加到" + bagMax + "!");
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("ListFriend".equals(apiResponse.getRequest().getAction())) {
				handleFriendList(apiResponse);
				return;
			} else if ("RequestFriend".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					// Data "true" means the request was sent. Any other success value shows that
					// the other side's friend list is full.
					if ("true".equals(apiResponse.getData())) {
						GameView.showMessage("您的同盟申请已经发送给对方");
					} else {
						GameView.showMessage("对方好友已达上限,无法添加更多好友");
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("UpdateFriend".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					// Applies friend additions and removals in one step, then refreshes the
					// friend-power panel if it is open.
					JSONObject friendUpdate = apiResponse.getDataObject();
					addItems(JsonUtil.getArray(friendUpdate,
							"ADD"));
					addCardIds(JsonUtil.getArray(friendUpdate, "DEL"));
					if (FriendPowerPanel.instance != null) {
						FriendPowerPanel.instance.refresh();
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("AddFriend".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// Attachments are [request's PlayerInfo, mode]. Mode 0 removes the request
					// when the data is "true". Mode 1 removes it and adds the player as a friend,
					// named from the first element of the returned array; an empty array leaves
					// the request in place.
					PlayerInfo friend = (PlayerInfo) apiResponse.getRequest()
							.getAttachments().elementAt(0);
					int intValue = ((Integer) apiResponse.getRequest()
							.getAttachments().elementAt(1)).intValue();
					if (intValue == 0) {
						if ("true".equals(apiResponse.getData())) {
							GameState2.removeFriendRequest(friend);
							AddAllyScreen.instance.rebuildList();
						}
					} else {
						if (intValue == 1) {
							JSONArray friendData = apiResponse.getDataArray();
							if (friendData == null
									|| friendData.length() == 0) {
								return;
							}
							String friendName = JsonUtil.getString(friendData,
									0);
							GameState2.removeFriendRequest(friend);
							AddAllyScreen.instance.rebuildList();
							friend.setName(friendName);
							GameState2.addFriend(friend);
						}
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("DelFriend".equals(apiResponse.getRequest().getAction())) {
				handleDelFriend(apiResponse);
				return;
			} else if ("CreatePlayer".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					// Applies the profile from the response directly, without the reset that
					// LoginGame performs first.
					JSONObject playerData = apiResponse.getDataObject();
					if (playerData != null) {
						applyPlayerInfo(playerData);
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("ReceiveMail".equals(apiResponse.getRequest()
					.getAction())) {
				handleMailList(apiResponse);
				return;
			} else if ("SendMail".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// Attachment 0 picks the next screen: 0 returns to the compose screen and any
					// other value opens the mail list.
					if ("true".equals(apiResponse.getData())) {
						GameView.showMessage("发送成功！");
						int mailType = ((Integer) apiResponse.getRequest()
								.getAttachments().elementAt(0)).intValue();
						if (mailType == 0) {
							GraphicsUtil.replaceScene(new SendMailScreen());
						} else {
							GraphicsUtil.replaceScene(new MailListScene());
						}
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("RankList".equals(apiResponse.getRequest().getAction())) {
				handleRankList(apiResponse);
				return;
			} else if ("SaveCombat".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The score the request carried becomes rankScore, which handleRankList
					// reports for the player's own monarch entry.
					GameState2.rankScore = ((Integer) apiResponse.getRequest()
							.getAttachments().elementAt(0)).intValue();
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("RegisterAccount".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					if ("true".equals(apiResponse.getData())) {
						if (RegisterScreen.instance != null) {
							RegisterScreen.instance.showConfirmDialog();
						}
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("ChatShow".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The first show is free; after that, each show costs one gem. The count rises
					// either way. Attachment 0 is the show type and attachment 1 a Vector holding
					// the shown object: a Hero for type 1 and Equipment for type 2. Type 3 uses
					// the stored dungeon data.
					if ("true".equals(apiResponse.getData())) {
						if (GameState2.showCount > 0) {
							GameState2.gems--;
						}
						GameState2.showCount++;
						Vector attachments2 = apiResponse.getRequest()
								.getAttachments();
						int showType = (Integer) attachments2.elementAt(0);
						if (showType == 1) {
							Hero hero = (Hero) ((Vector) attachments2.elementAt(1))
									.elementAt(0);
							OutgoingMessage outgoingMessage2 = new OutgoingMessage(
									10005);
							Packet packet2 = new Packet();
							packet2.setSuccess(false);
							packet2.setType(2);
							packet2.setCode(1);
							packet2.setName(GameState2.playerName);
							packet2.encodeSkill(hero);
							outgoingMessage2.writeBytes(packet2.toBytes());
							GraphicsUtil.sendMessage(outgoingMessage2);// 发送
						} else {
							if (showType == 2) {
								Equipment item4 = (Equipment) ((Vector) attachments2
										.elementAt(1)).elementAt(0);
								OutgoingMessage outgoingMessage = new OutgoingMessage(
										10005);
								Packet packet = new Packet();
								packet.setSuccess(false);
								packet.setType(3);
								packet.setCode(1);
								packet.setName(GameState2.playerName);
								packet.encodeGear(item4);
								outgoingMessage.writeBytes(packet.toBytes());
								GraphicsUtil.sendMessage(outgoingMessage);
							} else {
								if (showType == 3) {
									OutgoingMessage outgoingMessage3 = new OutgoingMessage(
											10005);
									Packet packet3 = new Packet();
									packet3.setSuccess(false);
									packet3.setType(4);
									packet3.setCode(1);
									packet3.setName(GameState2.playerName);
									// The announcement uses chapterName and dungeonName from the
									// last runDungeonBattle. The packet carries dungeonSequence,
									// which is in the '@'-joined form loadBattle splits.
									packet3.setTag("#ffc7fa["
											+ GameState2.playerName
											+ "]##fde887在##ff6803"
											+ chapterName + "##fde887万军从中取##ff6803"
											+ dungeonName + "##fde887首级，威名远扬。#");
									packet3.encodeString(dungeonSequence);
									outgoingMessage3.writeBytes(packet3
											.toBytes());
									GraphicsUtil
											.sendMessage(outgoingMessage3);// 发送
								}
							}
						}
					} else {
						GameView.showMessage("炫耀失败!");
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("Pay".equals(apiResponse.getRequest().getAction())) {
				if (apiResponse.getStatus() == 0) {
					// Attachment 0 is a channel tag. "19pay" passes the data to PayManager.
					// "alipay" starts AlipayActivity with the data and the configured amount, then
					// destroys the pending pay view. "drararo" starts a charge through the view.
					// Any other tag does nothing.
					String str2 = (String) apiResponse.getRequest()
							.getAttachments().elementAt(0);
					if ("19pay".equals(str2)) {
						PayManager.pay(apiResponse.getData());
						return;
					} else if ("alipay".equals(str2)) {
						Intent intent = new Intent();
						intent.putExtra("data", apiResponse.getData());
						intent.putExtra("money", String.valueOf(AlipayConfig.money));
						intent.setClass(MainActivity.instance,
								AlipayActivity.class);
						MainActivity.instance.startActivity(intent);
						if (AlipayConfig.payInstance != null) {
							AlipayConfig.payInstance.destroy();
						}
						return;
					} else if ("drararo".equals(str2)) {
						GameView.startCharge(apiResponse.getData());
						return;
					} else {
						return;
					}
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("GetPlayerInfo".equals(apiResponse.getRequest()
					.getAction())) {
				if (apiResponse.getStatus() == 0) {
					// The server "Gold" value replaces gems. A notice appears only when it is
					// higher than the local value, which is how a completed top-up is detected.
					int gold = JsonUtil.getInt(
							apiResponse.getDataObject(), "Gold");
					if (gold > GameState2.gems) {
						GameView.showDialog("金币充值到账！", true);
					}
					GameState2.gems = gold;
				} else {
					GameView.showMessage(apiResponse.getInfo());
				}
				return;
			} else if ("LoginDraraRo".equals(apiResponse.getRequest()
					.getAction())) {
				// Handled exactly like LoginAccount: the key is stored and a LoginGame request
				// follows.
				handleLogin(apiResponse);
				return;
			}
		}

	}

	/**
	 * For each hero, the friend whose id matches the hero's name gets its vip flag set.
	 * buildRecommendList then lists these friends after the unflagged ones. Null entries are
	 * skipped.
	 */
	private static void markCardsInUse(ArrayList arrayList) {
		for (int i = 0; i < arrayList.size(); i++) {
			Hero hero = (Hero) arrayList.get(i);
			if (hero != null) {
				PlayerInfo friend = GameState2.findFriendById(hero.getName());
				if (friend != null) {
					friend.setVip(true);
				}
			}
		}

	}

	/**
	 * Slot i gets the card whose key is at position i. Keys with no matching card leave that slot
	 * untouched.
	 */
	private static void setEquippedSlots(JSONArray cardKeys) {
		for (int i = 0; i < cardKeys.length(); i++) {
			Hero hero = GameState2.findCard(JsonUtil.getString(cardKeys, i));
			if (hero != null) {
				GameState2.setEquipped(hero, i);
			}
		}

	}

	/**
	 * Equipment rows are [key, id, state, level, star]. Card rows add attack and defense growth,
	 * bond, spdBase, subtype and three equipment keys. Items are loaded first so each hero can
	 * take its gear through findItem.
	 */
	private static void loadInventory(JSONObject jSONObject) {
		JSONArray equips = JsonUtil.getArray(jSONObject, "Equips");
		for (int i = 0; i < equips.length(); i++) {
			JSONArray row = JsonUtil.getArray(equips, i);
			String equipKey = JsonUtil.getString(row, 0);
			int equipId = JsonUtil.getInt(row, 1);
			int state = JsonUtil.getInt(row, 2);
			int level = JsonUtil.getInt(row, 3);
			int star = JsonUtil.getInt(row, 4);
			Equipment item = new Equipment(equipKey, equipId,
					state, level, star);
			GameState2.addItem(item);
		}
		JSONArray cards = JsonUtil.getArray(jSONObject, "Cards");
		for (int i = 0; i < cards.length(); i++) {
			JSONArray row2 = JsonUtil.getArray(cards, i);
			String cardKey = JsonUtil.getString(row2, 0);
			int cardId = JsonUtil.getInt(row2, 1);
			int state = JsonUtil.getInt(row2, 2);
			int level = JsonUtil.getInt(row2, 3);
			int star = JsonUtil.getInt(row2, 4);
			int atkGrowth = JsonUtil.getInt(row2, 5);
			int defGrowth = JsonUtil.getInt(row2, 6);
			int bond = JsonUtil.getInt(row2, 7);
			int spdBase = JsonUtil.getInt(row2, 8);
			int subtype = JsonUtil.getInt(row2, 9);
			String equipKey = JsonUtil.getString(row2, 10);
			String equipKey2 = JsonUtil.getString(row2, 11);
			String equipKey3 = JsonUtil.getString(row2, 12);
			Hero hero = new Hero(cardKey, cardId, state,
					level, star, atkGrowth, defGrowth,
					bond, spdBase, subtype);
			// Each of the three keys is looked up among the loaded items and the result is given
			// to the hero, including when no item matched.
			hero.equipItem(GameState2.findItem(equipKey));
			hero.equipItem(GameState2.findItem(equipKey2));
			hero.equipItem(GameState2.findItem(equipKey3));
			GameState2.addCard(hero);
		}
	}

	/**
	 * On "true", each PlayerInfo in the attached list is removed from the friends, and the delete
	 * screen is refreshed if it is open.
	 */
	private static void handleDelFriend(ApiResponse response) {
		if (response.getStatus() == 0) {
			if ("true".equals(response.getData())) {
				ArrayList removed = (ArrayList) response.getRequest()
						.getAttachments().elementAt(0);
				for (int i = 0; i < removed.size(); i++) {
					GameState2.removeFriend((PlayerInfo) removed
							.get(i));
				}
				if (DeleteAllyScreen.instance != null) {
					DeleteAllyScreen.instance.refresh();
					return;
				}
			}
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/**
	 * Puts each card found by key into the deck; unknown keys are skipped.
	 */
	private static void removeCards(JSONArray cardKeys) {
		for (int i = 0; i < cardKeys.length(); i++) {
			Hero hero = GameState2.findCard(JsonUtil.getString(cardKeys, i));
			if (hero != null) {
				GameState2.addToDeck(hero);
			}
		}

	}

	/**
	 * Pending friend requests are cleared and then rebuilt from rows of ten columns starting with
	 * the id. The add-ally screen opens whether or not any requests came back.
	 */
	private static void handleFriendList(ApiResponse response) {
		if (response.getStatus() == 0) {
			GameState2.clearFriendRequests();
			JSONArray requests = response.getDataArray();
			if (requests == null || requests.length() == 0) {
				GraphicsUtil.replaceScene(new AddAllyScreen());
			} else {
				for (int i = 0; i < requests.length(); i++) {
					JSONArray row = JsonUtil.getArray(requests, i);
					if (row == null || row.length() == 0)
						continue;
					int id = JsonUtil.getInt(row, 0);
					String signature = JsonUtil.getString(row, 1);
					int rank = JsonUtil.getInt(row, 2);
					int loginTime = JsonUtil.getInt(row, 3);
					int coins = JsonUtil.getInt(row, 4);
					int gems = JsonUtil.getInt(row, 5);
					int stamina = JsonUtil.getInt(row, 6);
					int maxStamina = JsonUtil.getInt(row, 7);
					int exp = JsonUtil.getInt(row, 8);
					int maxExp = JsonUtil.getInt(row, 9);
					PlayerInfo friend = new PlayerInfo();
					friend.setId(id);
					friend.setSignature(signature);
					friend.setRank(rank);
					friend.setLoginTime(loginTime);
					friend.setCoins(coins);
					friend.setGems(gems);
					friend.setStamina(stamina);
					friend.setMaxStamina(maxStamina);
					friend.setExp(exp);
					friend.setMaxExp(maxExp);
					GameState2.addFriendRequest(friend);
				}
				GraphicsUtil.replaceScene(new AddAllyScreen());
			}
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/**
	 * Unlike addItems, the two time columns are strings. Login time is parsed with date and time,
	 * and last active with the date only. An empty or null string leaves the PlayerInfo field at
	 * its default instead of storing a time.
	 */
	private static void loadFriends(JSONArray friendArray) {
		for (int i = 0; i < friendArray.length(); i++) {
			Date date2;
			Date date = null;
			JSONArray row = JsonUtil.getArray(friendArray, i);
			String name = JsonUtil.getString(row, 0);
			int id = JsonUtil.getInt(row, 1);
			String signature = JsonUtil.getString(row, 2);
			boolean online = JsonUtil.getBoolean(row, 3);
			int rank = JsonUtil.getInt(row, 4);
			String loginTime = JsonUtil.getString(row, 5);
			String lastActive = JsonUtil.getString(row, 6);
			if (loginTime == null || "".equals(loginTime)) {
				date = null;
			} else {
				date = GraphicsUtil.parseDate(loginTime,
						"yyyy-MM-dd HH:mm:ss");
			}
			if (lastActive == null || "".equals(lastActive)) {
				date2 = null;
			} else {
				date2 = GraphicsUtil.parseDate(lastActive,
						"yyyy-MM-dd");
			}
			int coins = JsonUtil.getInt(row, 7);
			int gems = JsonUtil.getInt(row, 8);
			int stamina = JsonUtil.getInt(row, 9);
			int maxStamina = JsonUtil.getInt(row, 10);
			int exp = JsonUtil.getInt(row, 11);
			int maxExp = JsonUtil.getInt(row, 12);
			boolean vip = JsonUtil.getBoolean(row, 13);
			// Columns 14 to 16 are weapon, armor and accessory, each a small [id, level] array
			// that parseEquip turns into Equipment or null.
			Equipment item = parseEquip(JsonUtil.getArray(row, 14));
			Equipment item2 = parseEquip(JsonUtil.getArray(row, 15));
			Equipment item3 = parseEquip(JsonUtil.getArray(row, 16));
			PlayerInfo friend = new PlayerInfo();
			friend.setName(name);
			friend.setId(id);
			friend.setSignature(signature);
			friend.setOnline(online);
			friend.setRank(rank);
			if (date != null) {
				friend.setLoginTime(date.getTime());
			}
			if (date2 != null) {
				friend.setLastActive(date2.getTime());
			}
			friend.setCoins(coins);
			friend.setGems(gems);
			friend.setStamina(stamina);
			friend.setMaxStamina(maxStamina);
			friend.setExp(exp);
			friend.setMaxExp(maxExp);
			friend.setVip(vip);
			friend.setWeapon(item);
			friend.setArmor(item2);
			friend.setAccessory(item3);
			GameState2.addFriend(friend);
		}

	}

	/**
	 * Adds the returned power. Each friend named in "Friend" is looked up by account, and its
	 * last-active time is set to playTime, the server time from the last profile sync.
	 */
	private static void handleFriendPower(ApiResponse response) {
		if (response.getStatus() == 0) {
			JSONObject powerData = response.getDataObject();
			int power = JsonUtil.getInt(powerData, "Power");
			GameState2.addPower(power);
			GameView.showMessage("领取到" + power + "点行动力!");
			JSONArray friendNames = JsonUtil.getArray(powerData,
					"Friend");
			if (friendNames == null || friendNames.length() == 0)
				return;
			for (int i = 0; i < friendNames.length(); i++) {
				String name = JsonUtil.getString(friendNames, i);
				PlayerInfo friend = GameState2.findFriendByAccount(name);
				if (friend != null) {
					friend.setLastActive(GameState2.playTime);
				}
			}
			if (FriendPowerPanel.instance != null) {
				FriendPowerPanel.instance.refreshPower();
			}
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/**
	 * Returns null for a missing or empty array, or when the id is 0. Otherwise it builds an
	 * Equipment from id and level only, with an empty key.
	 */
	private static Equipment parseEquip(JSONArray equipData) {
		Equipment item = null;
		if (equipData == null || equipData.length() == 0)
			return item;
		int equipId = JsonUtil.getInt(equipData, 0);
		int level = JsonUtil.getInt(equipData, 1);
		if (equipId != 0) {
			item = new Equipment("", equipId, 0, level, 0);
		}
		return item;
	}

	/**
	 * Attachments are [lottery type, count]. Type 1 costs 100 friendship per draw. Type 2 costs 30
	 * gems per draw, less 50 for a draw of ten, so ten draws cost 250. The cost is charged before
	 * the card list is checked, so an empty result still spends it.
	 */
	private static void handleLottery(ApiResponse response) {
		if (response.getStatus() == 0) {
			int lotteryType = ((Integer) response.getRequest().getAttachments()
					.elementAt(0)).intValue();
			int count = ((Integer) response.getRequest().getAttachments()
					.elementAt(1)).intValue();
			if (lotteryType == 1) {
				GameState2.subtractFriendship(count * 100);
			} else {
				if (lotteryType == 2) {
					if (count == 10) {
						GameState2.subtractGems((count * 30) - 50);
					} else {
						GameState2.subtractGems(count * 30);
					}
				}
			}
			ArrayList cards = new ArrayList();
			JSONArray cardArray = response.getDataArray();
			if (cardArray == null || cardArray.length() == 0)
				return;
			// Rows are [id, star, quality, key]. Every card is collected into one list so that all
			// are added together and the reveal screen shows the whole batch.
			for (int i = 0; i < cardArray.length(); i++) {
				JSONArray row = JsonUtil.getArray(cardArray, i);
				int cardId = JsonUtil.getInt(row, 0);
				int star = JsonUtil.getInt(row, 1);
				int quality = JsonUtil.getInt(row, 2);
				String cardKey = JsonUtil.getString(row, 3);
				Hero hero = new Hero(cardKey, cardId, 0, 1, 0, star,
						quality, 0, 0, 0);
				cards.add(hero);
				if (hero.getAffinityTotal() >= 5) {
					StringBuilder stringBuffer = new StringBuilder();
					stringBuffer.append(GraphicsUtil.keyFor(
							"[" + GameState2.playerName + "]", "#ffc7fa"));
					stringBuffer.append(GraphicsUtil
							.keyFor("财大气粗的在商城中购买了大量兵符，意外发现",
									"#fde887"));
					stringBuffer.append(GraphicsUtil.keyFor(hero.getDisplayName(),
							ItemView.colorFor(hero.getAffinityTotal())));
					stringBuffer.append(GraphicsUtil.keyFor("是赠品。",
							"#fde887"));
					RequestSender.sendCardMessage(hero, stringBuffer.toString());
				}
			}
			addCards(cards);
			if (lotteryType == 2) {
				// Type 2 also grants count * 20 / 4 to each of the four resources with integer
				// division, so ten draws give 50 each.
				for (int i = 0; i < 4; i++) {
					GameState2.addResource(i + 1, (count * 20) / 4);
				}
			}
			// The buttons are hidden on the screen matching the lottery type; these lines assume
			// that screen instance exists.
			if (lotteryType == 2) {
				ExchangeScreen.instance.hideButtons();
			} else {
				if (lotteryType == 1) {
					DrawScreen.instance.hideButtons();
				}
			}
			new CardRevealScreen(lotteryType, cards).show();
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/**
	 * Turns the "Battle" array of stages into MonsterSpawner tasks. Each stage holds waves, and a
	 * wave is [side, tier, index, mode, units]. Reward data found on units is added both to the
	 * unit and to battleEffects, for runDungeonBattle to grant later.
	 */
	private static void loadBattleStages(JSONArray stages) {
		if (stages == null || stages.length() == 0) {
			return;
		}
		for (int i = 0; i < stages.length(); i++) {
			JSONArray waves = JsonUtil.getArray(stages, i);
			if (waves == null || waves.length() == 0) {
				continue;
			}
			for (int i2 = 0; i2 < waves.length(); i2++) {
				JSONArray wave = JsonUtil.getArray(waves, i2);
				if (wave == null || wave.length() == 0) {
					continue;
				}
				String side = JsonUtil.getString(wave, 0);
				boolean enemy = false;
				// "S" and any unknown side mean false and "E" means true. This flag is what the
				// spawner keeps.
				if ("S".equals(side)) {
					enemy = false;
				} else if ("E".equals(side)) {
					enemy = true;
				}
				int tier = JsonUtil.getInt(wave, 1);
				int index = JsonUtil.getInt(wave, 2);
				String mode = JsonUtil.getString(wave, 3);
				int unitType = 0;
				// Mode "A" gives unit type 0 and "H" gives 1; any other mode also counts as 0.
				if ("A".equals(mode)) {
					unitType = 0;
				} else if ("H".equals(mode)) {
					unitType = 1;
				}
				MonsterSpawner spawner = new MonsterSpawner();
				spawner.setDelay(tier);
				spawner.setFlag(enemy);
				spawner.setIndex(index);
				// The sound id is the stage number counted from 1, so all waves of one stage share
				// it.
				spawner.setSoundId(i + 1);
				JSONArray units = JsonUtil.getArray(wave, 4);
				// A wave without units is skipped before the spawner is posted, so it produces no
				// task.
				if (units == null || units.length() == 0) {
					continue;
				}
				// For "A" waves the units' top flag is the opposite of the side, and for "H" waves
				// it matches the side. The spawner's own flag was already set above and keeps the
				// unflipped value.
				if (unitType == 0) {
					enemy = !enemy;
				} else if (unitType != 1) {
					enemy = false;
				}
				for (int i4 = 0; i4 < units.length(); i4++) {
					WaveInfo waveInfo = null;
					JSONArray unit = JsonUtil.getArray(units, i4);
					if (unit != null && unit.length() != 0) {
						waveInfo = new WaveInfo();
						waveInfo.setUnitId(unitType);
						// Unit rows are [column, row, flipped, dead, hidden, rewards]. The three
						// flags are applied only for 0 or 1; other values leave the WaveInfo
						// defaults.
						int column = JsonUtil.getInt(unit, 0);
						if (column < 0 || column >= 6) {
							GraphicsUtil.noOpInit();
						}
						int row = JsonUtil.getInt(unit, 1);
						int flipped = JsonUtil.getInt(unit, 2);
						int dead = JsonUtil.getInt(unit, 3);
						int hidden = JsonUtil.getInt(unit, 4);
						waveInfo.setRow(row);
						waveInfo.setPosition(column);
						waveInfo.setTop(enemy);
						if (flipped == 0) {
							waveInfo.setFlipped(false);
						} else if (flipped == 1) {
							waveInfo.setFlipped(true);
						}
						if (dead == 0) {
							waveInfo.setDead(false);
						} else if (dead == 1) {
							waveInfo.setDead(true);
						}
						if (hidden == 0) {
							waveInfo.setHidden(false);
						} else if (hidden == 1) {
							waveInfo.setHidden(true);
						}
						// The rewards array has three optional slots. Slot 0 is a card (damage as
						// card id, level, speed, range, cooldown, name), slot 1 is equipment (id,
						// name) and slot 2 is a resource grant (amount, then resource index). The
						// Skill type number records which slot it came from.
						JSONArray rewards = JsonUtil.getArray(unit, 5);
						if (rewards != null && rewards.length() != 0) {
							JSONArray rewardData = JsonUtil.getArray(rewards, 0);
							if (rewardData != null && rewardData.length() != 0) {
								int damage = JsonUtil.getInt(rewardData, 0);
								int level = JsonUtil.getInt(rewardData, 1);
								int speed = JsonUtil.getInt(rewardData, 2);
								int range = JsonUtil.getInt(rewardData, 3);
								int cooldown = JsonUtil.getInt(rewardData, 4);
								String name = JsonUtil.getString(rewardData, 5);
								Skill skill = new Skill(1);
								skill.setName(name);
								skill.setLevel(level);
								skill.setDamage(damage);
								skill.setSpeed(speed);
								skill.setRange(range);
								skill.setCooldown(cooldown);
								waveInfo.addSkill(skill);
								battleEffects.add(skill);
							}
							rewardData = JsonUtil.getArray(rewards, 1);
							if (rewardData != null && rewardData.length() != 0) {
								int damage = JsonUtil.getInt(rewardData, 0);
								String name = JsonUtil.getString(rewardData, 1);
								Skill skill2 = new Skill(2);
								skill2.setName(name);
								skill2.setDamage(damage);
								waveInfo.addSkill(skill2);
								battleEffects.add(skill2);
							}
							rewardData = JsonUtil.getArray(rewards, 2);
							if (rewardData != null && rewardData.length() != 0) {
								int priority = JsonUtil.getInt(rewardData, 0);
								// Element 0 goes into priority and element 1 into charges;
								// runDungeonBattle later calls addResource with charges as the
								// index and priority as the amount.
								int charges = JsonUtil.getInt(rewardData, 1);
								Skill skill3 = new Skill(3);
								skill3.setCharges(charges);
								skill3.setPriority(priority);
								waveInfo.addSkill(skill3);
								battleEffects.add(skill3);
							}
						}
					}
					// Units with empty rows are dropped, but the spawner is still posted with the
					// rest.
					if (waveInfo != null) {
						spawner.addEntry(waveInfo);
					}
				}
				Tasks.post(spawner);
			}
		}

	}

	/**
	 * Replaces the tavern list with one [card id, cost] pair per row, then opens the card
	 * selection panel. An empty response keeps the old list and the current screen.
	 */
	private static void handleTavern(ApiResponse response) {
		if (response.getStatus() == 0) {
			JSONArray tavernData = response.getDataArray();
			if (tavernData == null || tavernData.length() == 0)
				return;
			GameState2.tavernCards = new int[tavernData.length()][2];
			for (int i = 0; i < tavernData.length(); i++) {
				JSONArray row = JsonUtil.getArray(tavernData, i);
				int cardId = JsonUtil.getInt(row, 0);
				int cost = JsonUtil.getInt(row, 1);
				GameState2.tavernCards[i] = new int[] { cardId, cost };
			}
			GraphicsUtil.replaceScene(new CardSelectPanel());
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/**
	 * Builds the ally choices for a dungeon from server rows of 13 columns. Rows whose score
	 * column is -1 are skipped. Friends are added only when the server sent at least one ally, and
	 * with no allies at all the stage starts directly.
	 */
	private static void handleSelectDungeon(ApiResponse response) {
		if (response.getStatus() == 0) {
			JSONArray allies = response.getDataArray();
			Vector vector = new Vector();
			for (int i = 0; i < allies.length(); i++) {
				JSONArray row = JsonUtil.getArray(allies, i);
				int level = JsonUtil.getInt(row, 0);
				String name = JsonUtil.getString(row, 1);
				int wave = JsonUtil.getInt(row, 2);
				int startTime = JsonUtil.getInt(row, 3);
				int score = JsonUtil.getInt(row, 4);
				int energy = JsonUtil.getInt(row, 5);
				int stage = JsonUtil.getInt(row, 6);
				int lives = JsonUtil.getInt(row, 7);
				int turn = JsonUtil.getInt(row, 8);
				int difficulty = JsonUtil.getInt(row, 9);
				Equipment item = parseEquip(JsonUtil.getArray(row, 10));
				Equipment item2 = parseEquip(JsonUtil.getArray(row, 11));
				Equipment item3 = parseEquip(JsonUtil.getArray(row, 12));
				if (score != -1) {
					GameState state = new GameState();
					state.setStage(stage);
					state.setPlayerName(name);
					state.setWave(wave);
					state.setScore(score);
					state.setEnergy(energy);
					state.setLives(lives);
					state.setStartTime(startTime);
					state.setTurn(turn);
					state.setLevel(level);
					state.setDifficulty(difficulty);
					state.setPrimaryGear(item);
					state.setSecondaryGear(item2);
					state.setTertiaryGear(item3);
					vector.add(state);
				}
			}
			if (vector.size() > 0) {
				buildRecommendList(vector);
			}
			// The dungeon id travels as a String attachment and is parsed here before being passed
			// to either screen.
			int dungeonId = GraphicsUtil.parseIntSafe((String) response
					.getRequest().getAttachments().elementAt(0));
			if (vector.size() == 0) {
				GraphicsUtil.replaceScene(new StageEnterEvent(null,
						dungeonId));
			} else {
				GraphicsUtil.replaceScene(new SelectAllyScreen(vector,
						dungeonId));
			}
			// The chapter panel is marked dirty so it rebuilds on its next use.
			if (ChapterPanel.instance != null) {
				ChapterPanel.instance.dirty = true;
			}
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/**
	 * On "true", the deck is replaced with the attached heroes. Old members get state 0 and new
	 * members get state 1, and the equipped slots are reconciled.
	 */
	private static void handleUpdateTeam(ApiResponse response) {
		if (response.getStatus() == 0) {
			String result = JsonUtil.getString(response.getDataArray(), 0);
			if ("true".equals(result)) {
				Vector vector = (Vector) response.getRequest().getAttachments()
						.elementAt(0);
				for (int i = 0; i < GameState2.deck.size(); i++) {
					((Hero) GameState2.deck.elementAt(i)).setState(0);
				}
				GameState2.deck.removeAllElements();
				for (int i = 0; i < vector.size(); i++) {
					GameState2.addToDeck((Hero) vector.elementAt(i));
				}
				// Deck heroes are split into those already in a slot and newcomers. Slots whose
				// hero is not in the new deck are emptied, while kept heroes stay in their slots.
				Vector vector2 = new Vector();
				Vector vector3 = new Vector();
				for (int i = 0; i < GameState2.deck.size(); i++) {
					Hero hero = (Hero) GameState2.deck.get(i);
					if (GameState2.isEquipped(hero)) {
						vector2.add(hero);
					} else {
						vector3.add(hero);
					}
				}
				for (int i = 0; i < GameState2.equipped.length; i++) {
					Hero hero = GameState2.equipped[i];
					boolean bool = false;
					for (int i2 = 0; i2 < vector2.size(); i2++) {
						if (vector2.elementAt(i2) == hero) {
							bool = true;
						}
					}
					if (!bool) {
						GameState2.equipped[i] = null;
					}
				}
				// Newcomers then take the first free slots in deck order through equipCard; any
				// that find no free slot stay unequipped.
				for (int i = 0; i < vector3.size(); i++) {
					equipCard((Hero) vector3.elementAt(i));
				}
				for (int i = 0; i < GameState2.deck.size(); i++) {
					((Hero) GameState2.deck.elementAt(i)).setState(1);
				}
				GraphicsUtil.replaceScene(new HomeScene());
				if (TeamEditPanel.instance != null) {
					TeamEditPanel.instance.dirty = true;
				}
			}
		} else {
			GameView.showMessage(response.getInfo());
		}

	}

	/**
	 * Attachments are [hero, consumed cards, cost factor]. The gold cost is the factor times
	 * 10000, so 3 costs 30000. Gold is charged and the consumed cards removed whether the merge
	 * succeeds or fails.
	 */
	private static void handleMergeCard(ApiResponse response) {
		if (response.getStatus() == 0) {
			String result = JsonUtil.getString(response.getDataArray(), 0);
			Vector vector = response.getRequest().getAttachments();
			Hero hero = (Hero) vector.elementAt(0);
			ArrayList beads = (ArrayList) vector.elementAt(1);
			int cost = ((Integer) vector.elementAt(2)).intValue() * 10000;
			GameState2.subtractGold(cost);
			for (int i = 0; i < beads.size(); i++) {
				GameState2.removeCard((Hero) beads.get(i));
			}
			if ("true".equals(result)) {
				// Only a "true" result raises the hero's bond by one; "false" marks the attempt as
				// failed on the promotion screen.
				hero.setBond(hero.getBond() + 1);
				PromotionScreen.instance.markUpgradeSuccess();
				if (hero.getAffinityTotal() >= 5) {
					StringBuilder stringBuffer = new StringBuilder();
					stringBuffer.append(GraphicsUtil.keyFor("["
							+ GameState2.playerName + "]", "#ffc7fa"));
					stringBuffer
							.append(GraphicsUtil.keyFor("旗下大将", "#fde887"));
					stringBuffer.append(GraphicsUtil.keyFor(
							hero.getDisplayName(),
							ItemView.colorFor(hero.getAffinityTotal())));
					stringBuffer.append(GraphicsUtil.keyFor("深山十年苦练，含泪出山。",
							"#fde887"));
					RequestSender.sendCardMessage(hero, stringBuffer.toString());
				}
			} else if ("false".equals(result)) {
				PromotionScreen.instance.markUpgradeFailure();
			}
		} else {
			GameView.showMessage(response.getInfo());
		}

	}

	/**
	 * The consumed cards in attachment 1 are removed first. The server's "Money" is then deducted
	 * and its "Exp" added to the hero in attachment 0, before the swallow effect plays if the
	 * screen is open.
	 */
	private static void handleUpgradeCard(ApiResponse response) {
		if (response.getStatus() == 0) {
			Vector vector = response.getRequest().getAttachments();
			Hero hero = (Hero) vector.elementAt(0);
			ArrayList beads = (ArrayList) vector.elementAt(1);
			for (int i = 0; i < beads.size(); i++) {
				GameState2.removeCard((Hero) beads.get(i));
			}
			JSONObject result = response.getDataObject();
			int money = JsonUtil.getInt(result, "Money");
			int exp = JsonUtil.getInt(result, "Exp");
			GameState2.subtractGold(money);
			hero.addExp(exp);
			if (GeneralUpgradeScreen.instance != null) {
				GeneralUpgradeScreen.instance.startSwallowEffect();
			}
		} else {
			GameView.showMessage(response.getInfo());
		}

	}

	private static void handleSellEquip(ApiResponse response) {
		if (response.getStatus() == 0) {
			// Both returned amounts are added, then every attached item is removed. handleSellCard
			// below does the same for heroes.
			JSONObject result = response.getDataObject();
			int money = JsonUtil.getInt(result, "Money");
			int gold = JsonUtil.getInt(result, "Gold");
			GameState2.addGold(money);
			GameState2.addGems(gold);
			Vector vector = response.getRequest().getAttachments();
			for (int i = 0; i < vector.size(); i++) {
				GameState2.removeItem((Equipment) vector.elementAt(i));
			}
			GraphicsUtil.replaceScene(new EquipSellScreen());
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	private static void handleSellCard(ApiResponse response) {
		if (response.getStatus() == 0) {
			JSONObject result = response.getDataObject();
			int money = JsonUtil.getInt(result, "Money");
			int gold = JsonUtil.getInt(result, "Gold");
			GameState2.addGold(money);
			GameState2.addGems(gold);
			Vector vector = response.getRequest().getAttachments();
			for (int i = 0; i < vector.size(); i++) {
				GameState2.removeCard((Hero) vector.elementAt(i));
			}
			GraphicsUtil.replaceScene(new SellHeroScreen());
		} else {
			GameView.showMessage(response.getInfo());
		}
	}

	/**
	 * Stores the login key and lets whichever login screen is open remember the account. A
	 * LoginGame request is then sent only when the key is non-empty, and its response loads the
	 * player.
	 */
	private static void handleLogin(ApiResponse response) {
		if (response.getStatus() == 0) {
			JSONObject loginData = response.getDataObject();
			if (loginData != null) {
				GameState2.sessionKey = JsonUtil.getString(loginData,
						"LoginKey");
				String message = "PlayerData.loginkey = "
						+ GameState2.sessionKey;
				GraphicsUtil.noOpInit();
				if (MainScreen.instance != null) {
					MainScreen.instance.rememberAccount();
				}
				if (RegisterScreen.instance != null) {
					RegisterScreen.instance.rememberAccount();
				}
				if (GameState2.sessionKey != null
						&& !"".equals(GameState2.sessionKey)) {
					ApiRequest request = ApiFactory.createRequest("LoginGame");
					request.addParam("LoginKey", GameState2.sessionKey);
					GraphicsUtil.sendRequest(request);
				}
			}
		} else {
			MainScreen.prepare();
			GameView.showMessage(response.getInfo());
		}

	}

	/**
	 * Sets up a dungeon stage from a StartDungeon response and returns its BattleResult, or null
	 * if the response has no data object or no "Results". Rewards, power, progress and cooldown
	 * change only on a CP 2 win.
	 */
	private static BattleResult runDungeonBattle(ApiResponse response) {
		JSONObject battleData = response.getDataObject();
		if (battleData != null) {
			int cp = JsonUtil.getInt(battleData, "CP");
			if (cp == 1) {
				battleEffects.removeAllElements();
			}
			JSONArray enemyData = JsonUtil.getArray(battleData,
					"Enemy");
			SlotList enemySlots = new SlotList();
			for (int i = 0; i < enemyData.length(); i++) {
				JSONArray row = JsonUtil.getArray(enemyData, i);
				int heroId = JsonUtil.getInt(row, 0);
				if (heroId == -1)
					continue;
				int slotIndex = JsonUtil.getInt(row, 1);
				int grade = JsonUtil.getInt(row, 2);
				boolean selected = JsonUtil.getBoolean(row, 3);
				if (heroId == 0 || slotIndex == 0)
					continue;
				Hero hero = new Hero("", heroId, 0, 1, 1, 1, 1, grade, 0, 0);
				UnitSlot slot = new UnitSlot(hero, i, true);
				slot.setIndex(slotIndex);
				slot.setSelected(selected);
				enemySlots.addItem(slot);
			}
			JSONArray selfData = JsonUtil.getArray(battleData, "Self");
			SlotList selfSlots = new SlotList();
			for (int i = 0; i < selfData.length(); i++) {
				JSONArray row = JsonUtil.getArray(selfData, i);
				int heroId = JsonUtil.getInt(row, 0);
				// Player units come from the attached hero list at the same array index i, so the
				// server's "Self" rows must line up with the list sent in the request.
				if (heroId != -1) {
					int slotIndex = JsonUtil.getInt(row, 1);
					if (heroId != 0 && slotIndex != 0) {
						ArrayList arrayList = (ArrayList) response.getRequest()
								.getAttachments().elementAt(0);
						UnitSlot slot = new UnitSlot((Hero) arrayList.get(i), i,
								false);
						slot.setIndex(slotIndex);
						selfSlots.addItem(slot);
					}
				}
			}
			Battle.startBattle(enemySlots, selfSlots, cp);
			Battle.setMode(0);
			loadBattleStages(JsonUtil.getArray(battleData, "Battle"));
			int dungeonId = JsonUtil
					.getInt(battleData, "Dungeon2ID");
			dungeonName = CarbonData.findById(dungeonId).getName();
			// The chapter id is the dungeon id divided by 10 with integer division; dungeon 1023
			// belongs to chapter 102.
			chapterName = BigCarbonData.findById(dungeonId / 10).getName();
			int dungeonValue = 0;
			CarbonData dungeon = CarbonData.findById(dungeonId);
			if (dungeon != null) {
				dungeonValue = dungeon.getValue();
				// The four resource costs are charged only on the CP 1 stage, so a two-stage run
				// pays them once.
				if (cp == 1) {
					GameState2.subtractResource(1, dungeon.getRate());
					GameState2.subtractResource(2, dungeon.getCapacity());
					GameState2.subtractResource(3, dungeon.getDuration());
					GameState2.subtractResource(4, dungeon.getRange());
				}
			}
			JSONArray results = JsonUtil.getArray(battleData,
					"Results");
			ArrayList arrayList3 = (ArrayList) response.getRequest()
					.getAttachments().elementAt(0);
			BattleResult result = null;
			if (results != null && results.length() != 0) {
				ResultTask task = new ResultTask();
				int outcome = JsonUtil.getInt(results, 0);
				int gold = JsonUtil.getInt(results, 1);
				int exp = JsonUtil.getInt(results, 2);
				int friendship = JsonUtil.getInt(results, 3);
				result = new BattleResult();
				// The result fields reuse other names: turns holds the dungeon id, stars holds CP,
				// damage holds the dungeon's value and kills holds the experience. The handler in
				// processMessages reads turns and stars on that basis.
				result.chooseMvp(arrayList3);
				result.setTurns(dungeonId);
				result.setStars(cp);
				result.setDamage(dungeonValue);
				result.setGold(gold);
				result.setKills(exp);
				result.setBonus(friendship);
				if (outcome == 1) {
					result.setResultType((byte) 1);
					// Experience, gold and friendship are granted only on a CP 2 win. The same
					// list object, battleEffects, is attached to the result and then turned into
					// rewards.
					if (cp == 2) {
						GameState2.addExperience(exp);
						GameState2.addGold(gold);
						GameState2.addFriendship(friendship);
						result.setRewards(battleEffects);
						Vector vector = battleEffects;
						for (int i = 0; i < vector.size(); i++) {
							Skill reward = (Skill) vector.elementAt(i);
							// Type 1 entries become cards, with damage as the card id and range,
							// cooldown and speed as the other constructor values. Type 2 entries
							// become level-1 equipment. Type 3 entries add resources.
							if (reward.getSkillId() == 1) {
								Hero hero = new Hero(reward.getName(),
										reward.getDamage(), 0, reward.getLevel(), 0,
										reward.getRange(), reward.getCooldown(),
										reward.getSpeed(), 0, 0);
								GameState2.addCard(hero);
								if (hero.getAffinityTotal() >= 5) {
									StringBuilder stringBuffer = new StringBuilder();
									stringBuffer.append(GraphicsUtil.keyFor(
											"["
													+ GameState2.playerName
													+ "]", "#ffc7fa"));
									stringBuffer.append(GraphicsUtil
											.keyFor("今日帅气逼人，在沙场上一举降服",
													"#fde887"));
									stringBuffer.append(GraphicsUtil.keyFor(
											hero.getDisplayName(),
											ItemView.colorFor(hero
													.getAffinityTotal())));
									stringBuffer
											.append(GraphicsUtil.keyFor("。",
													"#fde887"));
									RequestSender.sendCardMessage(hero,
											stringBuffer.toString());
								}
							} else if (reward.getSkillId() == 2) {
								Equipment item = new Equipment(
										reward.getName(), reward.getDamage(), 0, 1, 0);
								GameState2.addItem(item);
								if (item.getRankBonus() >= 5) {
									StringBuilder stringBuffer2 = new StringBuilder();
									stringBuffer2
											.append(GraphicsUtil
													.keyFor("["
															+ GameState2.playerName
															+ "]", "#ffc7fa"));
									stringBuffer2.append(GraphicsUtil.keyFor(
											"鸿运当头，被装备", "#fde887"));
									stringBuffer2.append(GraphicsUtil.keyFor(
											item.getDisplayName(),
											ItemView.colorFor(item
													.getRankBonus())));
									stringBuffer2.append(GraphicsUtil.keyFor(
											"砸中脑袋。", "#fde887"));
									RequestSender.sendItemMessage(item,
											stringBuffer2.toString());
								}
							} else {
								if (reward.getSkillId() == 3) {
									GameState2.addResource(reward.getCharges(),
											reward.getPriority());
								}
							}
						}
					}
				} else {
					if (outcome == 0) {
						result.setResultType((byte) 0);
					}
				}
				task.setTarget(result);
				Tasks.post(task);
			}
			// The power cost equals the dungeon value. Replaying a stage below the current one
			// gives no progress, and ids above 3000 never unlock anything.
			if (result != null && result.getResultType() == 1 && cp == 2) {
				GameState2.subtractPower(dungeonValue);
				boolean unlocked = false;
				if (dungeonId > 3000) {
					unlocked = false;
				} else if (dungeonId > 2000) {
					if (dungeonId < GameState2.stageB) {
						unlocked = false;
					} else {
						// Clearing a stage ending in 9 moves to the next chapter while it is below
						// 216. For example, with chapterA 101 and stage 1019, chapterA becomes 102
						// and stageA becomes 1021. Other stages just add one to the stage number.
						if (dungeonId % 10 == 9) {
							if (GameState2.chapterB < 216) {
								GameState2.stageB = ++GameState2.chapterB * 10 + 1;
								unlocked = true;
							}
						} else {
							GameState2.stageB++;
						}
					}
				} else if (dungeonId > 1000) {
					if (dungeonId < GameState2.stageA) {
						unlocked = false;
					} else {
						if (dungeonId % 10 == 9) {
							if (GameState2.chapterA < 216) {
								GameState2.stageA = ++GameState2.chapterA * 10 + 1;
								unlocked = true;
							}
						} else {
							GameState2.stageA++;
						}
					}
				}
				// The victory flag is true only when a new chapter was opened. The battle map
				// screen is built from this flag.
				result.setVictory(unlocked);
				// Each win adds one to the dungeon's count, the same value updateDungeonProgress
				// loads from "DungeonCount". The chosen heroes are then passed to markCardsInUse.
				dungeon.setCooldown(dungeon.getCooldown() + 1);
				markCardsInUse((ArrayList) response.getRequest()
						.getAttachments().elementAt(0));
			}
			// The map index is set from the dungeon's speed even when no result was produced.
			Battle.setMapIndex(dungeon.getSpeed());
			return result;
		}
		return null;
	}
}
