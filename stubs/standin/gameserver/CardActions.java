/*
 * Part of the game server stand-in: the card, equipment, tavern, lottery and shop actions. Each
 * answers from the player's state that GameServer keeps (the JSON object the game reads at login:
 * Bag, Team, Money, Gold, FriendShip, Point, BagMax, FriendMax, Power...) and changes it as the
 * game changes its own copy on the reply. Prices, experience and the cards on offer come from the
 * data tables the game ships (src/main/assets), read as the game reads them.
 */
package standin.gameserver;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CardActions {

	// a card row: bag id, data id, state (0 free, 1 team, 2 locked), level, exp, atk and def growth,
	// bond, skill advance, commander skill, weapon, armour and accessory bag ids
	private static final int STATE = 2, LEVEL = 3, EXP = 4, BOND = 7, ADVANCE = 8, SKILL = 9, WEAPON = 10;

	/** hero.dat: data id to {kind, count, star level}. */
	private final Map<Integer, int[]> heroes = new HashMap<>();
	/** equip.dat: data id to count. */
	private final Map<Integer, Integer> equips = new HashMap<>();
	private final List<Integer> skills = new ArrayList<>();
	private final int[] heroExp = new int[100], starCost = new int[100], equipExp = new int[100];
	/** other.dat's player rows by level - 1: exp to the next level, power max, attack, bag, friends, power bonus. */
	final int[][] levels = new int[100][6];
	private final Random random = new Random();
	private final GameServer server;

	CardActions(GameServer server) throws IOException {
		this.server = server;
		try (DataInputStream in = asset("hero.dat")) {
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				in.readUTF();
				int[] hero = { in.readInt(), in.readInt(), 0 };
				in.readInt();
				hero[2] = in.readInt();
				in.skipBytes(11 * 4);
				for (int i = 0; i < 4; i++) {
					in.readUTF();
				}
				heroes.put(id, hero);
			}
		}
		try (DataInputStream in = asset("equip.dat")) {
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				in.readUTF();
				in.readInt();
				equips.put(id, in.readInt());
				in.skipBytes(9 * 4);
				in.readUTF();
			}
		}
		try (DataInputStream in = asset("skill.dat")) {
			for (int n = in.readInt(); n > 0; n--) {
				skills.add(in.readInt());
				in.readUTF();
				in.skipBytes(8);
				in.readUTF();
				in.readInt();
			}
		}
		try (DataInputStream in = asset("other.dat")) {
			for (int i = 0; i < 100; i++) {
				heroExp[i] = in.readInt();
				starCost[i] = in.readInt();
				in.readInt();
				equipExp[i] = in.readInt();
				in.readInt();
			}
			for (int[] row : levels) {
				for (int i = 0; i < row.length; i++) {
					row[i] = in.readInt();
				}
			}
		}
	}

	private static DataInputStream asset(String name) throws IOException {
		return new DataInputStream(new FileInputStream("src/main/assets/" + name));
	}

	/** A new card row: free, no exp, growths 6 to 10 (庸才 to the best), no equipment. */
	JSONArray newCard(int dataId, int level) throws JSONException {
		return new JSONArray(new int[] { server.nextBagId++, dataId, 0, level, 0, 6 + random.nextInt(5),
				6 + random.nextInt(5), 0, 0, 0, 0, 0, 0 });
	}

	JSONObject answer(String action, Map<String, String> p, JSONObject player) throws JSONException {
		JSONArray cards = player.getJSONObject("Bag").getJSONArray("Cards");
		JSONArray items = player.getJSONObject("Bag").getJSONArray("Equips");
		switch (action) {
		case "UpdateTeam": {
			JSONArray team = new JSONArray(p.get("Team"));
			for (int i = 0; i < team.length(); i++) {
				if (find(cards, team.getInt(i)) == null) {
					return GameServer.status(1, "没有这个武将");
				}
			}
			for (int i = 0; i < cards.length(); i++) {
				if (cards.getJSONArray(i).getInt(STATE) == 1) {
					cards.getJSONArray(i).put(STATE, 0);
				}
			}
			// the battle slots keep the members that stay; the new ones take the first empty slots
			JSONArray battle = player.getJSONObject("Team").getJSONArray("Battle");
			List<Integer> slots = new ArrayList<>();
			for (int i = 0; i < 6; i++) {
				slots.add(indexOf(team, battle.optInt(i)) < 0 ? 0 : battle.optInt(i));
			}
			for (int i = 0; i < team.length(); i++) {
				find(cards, team.getInt(i)).put(STATE, 1);
				if (!slots.contains(team.getInt(i))) {
					slots.set(slots.indexOf(0), team.getInt(i));
				}
			}
			player.put("Team", new JSONObject().put("Team", team).put("Battle", new JSONArray(slots)));
			return GameServer.ok(new JSONArray().put("true"));
		}
		case "SellCard": {
			List<JSONArray> sold = free(cards, new JSONArray(p.get("Cards")));
			if (sold == null) {
				return GameServer.status(1, "该武将不能出售");
			}
			int money = 0;
			for (JSONArray card : sold) {
				money += heroes.get(card.getInt(1))[1] + (card.getInt(LEVEL) - 1) * 5;
				for (int slot = WEAPON; slot <= WEAPON + 2; slot++) {
					JSONArray item = find(items, card.getInt(slot));
					money += item == null ? 0 : worth(item);
				}
				remove(player, card);
			}
			player.put("Money", player.getInt("Money") + money);
			return GameServer.ok(new JSONObject().put("Money", money).put("Gold", 0));
		}
		case "SellEquip": {
			JSONArray ids = new JSONArray(p.get("Equips"));
			int money = 0;
			for (int i = 0; i < ids.length(); i++) {
				JSONArray item = find(items, ids.getInt(i));
				if (item == null || item.getInt(STATE) != 0) {
					return GameServer.status(1, "该装备不能出售");
				}
				money += worth(item);
			}
			for (int i = 0; i < ids.length(); i++) {
				items.remove(indexOf(items, ids.getInt(i)));
			}
			player.put("Money", player.getInt("Money") + money);
			return GameServer.ok(new JSONObject().put("Money", money).put("Gold", 0));
		}
		case "UpgradeCard": {
			JSONArray master = find(cards, Integer.parseInt(p.get("Master")));
			List<JSONArray> fodder = free(cards, new JSONArray(p.get("Slave")));
			if (master == null || fodder == null || fodder.contains(master)) {
				return GameServer.status(1, "所选武将不能吞噬");
			}
			int cost = starCost[master.getInt(LEVEL) - 1] * fodder.size();
			if (!pay(player, "Money", cost)) {
				return GameServer.status(1, "铜币不足");
			}
			int exp = 0;
			for (JSONArray card : fodder) {
				exp += heroes.get(card.getInt(1))[2] + 5 * (card.getInt(LEVEL) - 1);
				remove(player, card);
			}
			// levels as Hero.addExp does: capped at 60 before the first promotion, at 80 before the second
			int level = master.getInt(LEVEL), rest = master.getInt(EXP) + exp, bond = master.getInt(BOND);
			while (level < 100 && rest >= heroExp[level - 1] && (level < 60 || bond != 0) && (level < 80 || bond > 1)) {
				rest -= heroExp[level - 1];
				level++;
			}
			master.put(LEVEL, level).put(EXP, level >= 100 ? 0 : rest);
			return GameServer.ok(new JSONObject().put("Money", cost).put("Exp", exp));
		}
		case "MergeCard": {
			JSONArray master = find(cards, Integer.parseInt(p.get("Master")));
			List<JSONArray> slaves = free(cards, new JSONArray(p.get("Slave")));
			if (master == null || slaves == null || slaves.contains(master)) {
				return GameServer.status(1, "所选武将不能进阶");
			}
			for (JSONArray slave : slaves) {
				if (slave.getInt(1) != master.getInt(1) || slave.getInt(LEVEL) != master.getInt(LEVEL)
						|| slave.getInt(BOND) != master.getInt(BOND)) {
					return GameServer.status(1, "所选武将不能进阶");
				}
			}
			// 20万 a card at the first promotion, 200万 at the second; each card gives a third of a chance
			int bond = master.getInt(BOND);
			if (!pay(player, "Money", (bond == 0 ? 20 : bond == 1 ? 200 : 0) * slaves.size() * 10000)) {
				return GameServer.status(1, "铜币不足");
			}
			for (JSONArray slave : slaves) {
				remove(player, slave);
			}
			boolean success = slaves.size() >= 3 || random.nextInt(100) < 33 * slaves.size();
			master.put(BOND, success ? bond + 1 : bond);
			return GameServer.ok(new JSONArray().put(String.valueOf(success)));
		}
		case "LockCard": {
			JSONArray card = find(cards, Integer.parseInt(p.get("CardBagID")));
			if (card == null || card.getInt(STATE) == 1) {
				return GameServer.status(1, "该武将不能锁定");
			}
			card.put(STATE, Integer.parseInt(p.get("Status")) == 2 ? 2 : 0);
			return GameServer.ok(card.getInt(STATE));
		}
		case "UpgradeAdvSkill": {
			JSONArray card = find(cards, Integer.parseInt(p.get("CardBagID")));
			if (card == null || card.getInt(BOND) <= card.getInt(ADVANCE)) {
				return GameServer.status(1, "技能已提升到该品质最高等级!");
			}
			int step = card.getInt(ADVANCE);
			if (!pay(player, "Money", step == 0 ? 10000 : 20000)) {
				return GameServer.status(1, "铜币不足");
			}
			// each failure makes the next try likelier: by 2 at the first advance, by 1 at the second
			JSONArray rates = player.optJSONArray("AdvSkillRate");
			rates = rates == null ? new JSONArray(new int[] { 10, 5 }) : rates;
			int rate = rates.getInt(step == 0 ? 0 : 1);
			boolean success = random.nextInt(100) < rate;
			if (success) {
				card.put(ADVANCE, step + 1);
			}
			rates.put(step == 0 ? 0 : 1, success ? (step == 0 ? 10 : 5) : rate + (step == 0 ? 2 : 1));
			player.put("AdvSkillRate", rates);
			return GameServer.ok(new JSONArray().put(success ? 1 : 0).put(rate));
		}
		case "RandomComSkill": {
			// the first offer is free, each further one costs 20 gold
			if (!"".equals(player.getString("StdComSkill")) && !pay(player, "Gold", 20)) {
				return GameServer.status(1, "金币不足");
			}
			player.put("StdComSkill", String.valueOf(skills.get(random.nextInt(skills.size()))));
			return GameServer.ok(player.getString("StdComSkill"));
		}
		case "UpdateComSkill": {
			JSONArray card = find(cards, Integer.parseInt(p.get("CardBagID")));
			int skill = Integer.parseInt("0" + player.getString("StdComSkill"));
			if (card == null || !skills.contains(skill)) {
				return GameServer.status(1, "没有可学习的统帅技能");
			}
			card.put(SKILL, skill);
			player.put("StdComSkill", "0");
			return GameServer.ok(skill);
		}
		case "UpdateEquip": {
			JSONArray card = find(cards, Integer.parseInt(p.get("CardBagID")));
			JSONArray item = find(items, Integer.parseInt(p.get("EquipBagID")));
			int slot = WEAPON + Integer.parseInt(p.get("Type")) - 1;
			if (card == null || item == null || item.getInt(STATE) != 0 || slot < WEAPON || slot > WEAPON + 2) {
				return GameServer.status(1, "该装备不能穿戴");
			}
			// the item it replaces is gone, its worth paid back in copper
			JSONArray old = find(items, card.getInt(slot));
			if (old != null) {
				player.put("Money", player.getInt("Money") + worth(old));
				items.remove(indexOf(items, old.getInt(0)));
			}
			card.put(slot, item.getInt(0));
			item.put(STATE, 1);
			return GameServer.ok("true");
		}
		case "UpgradeEquip": {
			JSONArray item = find(items, Integer.parseInt(p.get("EquipBagID")));
			JSONArray holder = item == null ? null : holder(cards, item.getInt(0));
			if (item == null || item.getInt(LEVEL) >= (holder == null ? 100 : holder.getInt(LEVEL))) {
				return GameServer.status(1, "装备等级不能超过武将等级");
			}
			int cost = equipExp[item.getInt(LEVEL) - 1];
			if (!pay(player, "Money", cost)) {
				return GameServer.status(1, "铜币不足");
			}
			item.put(LEVEL, item.getInt(LEVEL) + 1);
			return GameServer.ok(cost);
		}
		case "GetTavern": {
			// one card of each kingdom (蜀, 魏, 吴, 群: the data id's thousands), at ten tokens a star of its kind
			JSONArray tavern = new JSONArray();
			for (int kingdom = 1; kingdom <= 4; kingdom++) {
				List<Integer> offer = new ArrayList<>();
				for (int id : heroes.keySet()) {
					if (id / 1000 == kingdom) {
						offer.add(id);
					}
				}
				if (!offer.isEmpty()) {
					int id = offer.get(random.nextInt(offer.size()));
					tavern.put(new JSONArray().put(id).put(10 * heroes.get(id)[0]));
				}
			}
			player.put("Tavern", tavern);
			return GameServer.ok(tavern);
		}
		case "BuyCard": {
			JSONArray tavern = player.optJSONArray("Tavern");
			int id = Integer.parseInt(p.get("CardID")), cost = -1;
			for (int i = 0; tavern != null && i < tavern.length(); i++) {
				cost = tavern.getJSONArray(i).getInt(0) == id ? tavern.getJSONArray(i).getInt(1) : cost;
			}
			JSONArray points = player.getJSONArray("Point");
			if (cost < 0) {
				return GameServer.status(1, "酒馆没有这个武将");
			}
			if (points.getInt(id / 1000 - 1) < cost) {
				return GameServer.status(1, "兵符不足");
			}
			if (cards.length() >= player.getInt("BagMax")) {
				return GameServer.status(1, "武将数量已达上限");
			}
			points.put(id / 1000 - 1, points.getInt(id / 1000 - 1) - cost);
			JSONArray card = newCard(id, 1);
			cards.put(card);
			return GameServer.ok(new JSONArray().put(card.getInt(0)).put(card.getInt(5)).put(card.getInt(6)));
		}
		case "Lottery": {
			// Type 1 draws for 100 势力值 a card, Type 2 for 30 gold (250 for ten) and brings five tokens
			// of each kingdom a card
			int type = Integer.parseInt(p.get("Type")), num = Integer.parseInt(p.get("Num"));
			if (num != 1 && num != 10 || type != 1 && type != 2) {
				return GameServer.status(1, "抽奖次数不对");
			}
			if (cards.length() + num > player.getInt("BagMax")) {
				return GameServer.status(1, "武将数量已达上限");
			}
			if (type == 1 ? !pay(player, "FriendShip", 100 * num) : !pay(player, "Gold", num == 10 ? 250 : 30)) {
				return GameServer.status(1, type == 1 ? "势力值不足" : "金币不足");
			}
			JSONArray drawn = new JSONArray();
			List<Integer> pool = new ArrayList<>(heroes.keySet());
			for (int i = 0; i < num; i++) {
				JSONArray card = newCard(pool.get(random.nextInt(pool.size())), 1);
				cards.put(card);
				drawn.put(new JSONArray().put(card.getInt(1)).put(card.getInt(5)).put(card.getInt(6)).put(card.getInt(0)));
			}
			for (int i = 0; type == 2 && i < 4; i++) {
				player.getJSONArray("Point").put(i, player.getJSONArray("Point").getInt(i) + 5 * num);
			}
			return GameServer.ok(drawn);
		}
		case "BuyPower": {
			int cost = player.getInt("PowerPrice");
			if (!pay(player, "Gold", cost)) {
				return GameServer.status(1, "金币不足");
			}
			player.put("Power", player.getInt("PowerMax")).put("PowerPrice", 2 * cost);
			return GameServer.ok(cost);
		}
		case "BuyCardBag":
		case "BuyFriend": {
			// five more places for 50 gold
			String key = "BuyCardBag".equals(action) ? "BagMax" : "FriendMax";
			if (!pay(player, "Gold", 50)) {
				return GameServer.status(1, "金币不足");
			}
			player.put(key, player.getInt(key) + 5);
			return GameServer.ok(player.getInt(key));
		}
		default:
			throw new IllegalArgumentException(action);
		}
	}

	/** The copper an item is worth: its base plus half the exp of the levels it gained (Equipment.getTotalExp). */
	private int worth(JSONArray item) throws JSONException {
		int exp = 0;
		for (int level = 2; level < item.getInt(LEVEL); level++) {
			exp += equipExp[level - 2];
		}
		return exp / 2 + equips.get(item.getInt(1));
	}

	private static boolean pay(JSONObject player, String key, int amount) throws JSONException {
		if (player.getInt(key) < amount) {
			return false;
		}
		player.put(key, player.getInt(key) - amount);
		return true;
	}

	/** The free cards of those ids (not in the team, not locked), or null if one is not. */
	private static List<JSONArray> free(JSONArray cards, JSONArray ids) throws JSONException {
		List<JSONArray> found = new ArrayList<>();
		for (int i = 0; i < ids.length(); i++) {
			JSONArray card = find(cards, ids.getInt(i));
			if (card == null || card.getInt(STATE) != 0 || found.contains(card)) {
				return null;
			}
			found.add(card);
		}
		return found.isEmpty() ? null : found;
	}

	/** Removes a card from the bag with the equipment it wears, as GameState2.removeCard does. */
	private static void remove(JSONObject player, JSONArray card) throws JSONException {
		JSONArray cards = player.getJSONObject("Bag").getJSONArray("Cards");
		JSONArray items = player.getJSONObject("Bag").getJSONArray("Equips");
		for (int slot = WEAPON; slot <= WEAPON + 2; slot++) {
			if (indexOf(items, card.getInt(slot)) >= 0) {
				items.remove(indexOf(items, card.getInt(slot)));
			}
		}
		cards.remove(indexOf(cards, card.getInt(0)));
	}

	private static JSONArray holder(JSONArray cards, int itemId) throws JSONException {
		for (int i = 0; i < cards.length(); i++) {
			for (int slot = WEAPON; slot <= WEAPON + 2; slot++) {
				if (cards.getJSONArray(i).getInt(slot) == itemId) {
					return cards.getJSONArray(i);
				}
			}
		}
		return null;
	}

	/** The row of a bag id (first column) in a list of rows or of ids, or null. */
	static JSONArray find(JSONArray rows, int id) throws JSONException {
		int i = indexOf(rows, id);
		return i < 0 ? null : rows.getJSONArray(i);
	}

	private static int indexOf(JSONArray rows, int id) throws JSONException {
		for (int i = 0; id != 0 && i < rows.length(); i++) {
			Object row = rows.get(i);
			if ((row instanceof JSONArray ? ((JSONArray) row).getInt(0) : rows.getInt(i)) == id) {
				return i;
			}
		}
		return -1;
	}
}
