/*
 * The game server stand-in's campaign actions (part of the game server, not rebuilt). SelectDungeon
 * offers the other players it knows as allies; StartDungeon fights a stage's two rounds, turn by
 * turn, between the player's team (with the ally's leader card) and the stage's enemies (three
 * soldiers, then a general) and sends each round in the layout the battle code reads; ReviveCard
 * brings a card fallen in the first round back for copper. A won second round pays money, exp
 * (levels as other.dat's tables give them), friendship for an ally and the drops into the bag, takes
 * the stage's action points and moves the "Dungeon" progress on, all in the player's JSON. Stage
 * costs come from carbon.dat.
 */
package standin.gameserver;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Campaign {

	/** Card data ids of the shipped hero.dat, from which the stages draw their enemies. */
	private static final int[] HEROES = { 1001, 1002, 1003, 2001, 2002, 3001, 3002, 4001, 4002, 6001 };

	/** Equipment data ids of the shipped equip.dat, which the soldiers drop. */
	private static final int EQUIPS = 6;

	/** carbon.dat by stage id: action points, the four kingdoms' tokens, count, map. */
	private static final Map<Integer, int[]> STAGES = new HashMap<>();

	static {
		try (DataInputStream in = new DataInputStream(new FileInputStream("src/main/assets/carbon.dat"))) {
			for (int n = in.readInt(); n > 0; n--) {
				int id = in.readInt();
				in.readUTF();
				int[] stage = new int[7];
				for (int i = 0; i < stage.length; i++) {
					stage[i] = in.readInt();
				}
				STAGES.put(id, stage);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** One fighter: its team id (card bag id, or the ally's player id), card, strength and hp. */
	private static final class Unit {
		String id;
		int heroId, bond, maxHp, attack, hp;
		boolean boss;
		JSONArray drops = new JSONArray();

		Unit(String id, int heroId, int level, int bond, boolean boss) {
			this.id = id;
			this.heroId = heroId;
			this.bond = bond;
			this.boss = boss;
			maxHp = hp = (80 + 40 * level) * (boss ? 2 : 1);
			attack = 20 + 10 * level;
		}
	}

	/** A stage between its rounds: the team as the first round left it, revives and drops so far. */
	private static final class Run {
		int stage, revives, friendship;
		Unit[] team;
		List<JSONArray> drops = new ArrayList<>();
	}

	private final GameServer server;
	private final Map<JSONObject, Run> runs = new HashMap<>();

	Campaign(GameServer server) {
		this.server = server;
	}

	JSONObject answer(String action, Map<String, String> p, JSONObject player) throws JSONException {
		switch (action) {
		case "SelectDungeon":
			return select(player);
		case "StartDungeon":
			return start(player, Integer.parseInt(p.get("Dungeon2ID")), p.get("CP"), new JSONArray(p.get("Team")), p.get("FriendPlayerID"));
		default:
			return revive(player, p.get("CardBagID"));
		}
	}

	/** The players known here who are not yet allies, each with the leader card. */
	private JSONObject select(JSONObject player) throws JSONException {
		JSONArray allies = new JSONArray();
		for (JSONObject other : server.players.values()) {
			JSONArray leader = leader(other);
			if (other != player && leader != null && !has(player.getJSONArray("Friend"), 1, other.getString("PlayerID"))) {
				// playerId, name, level, login time, then the leader's data id, level, star, growths, bond
				// and its three equipment
				allies.put(new JSONArray().put(other.getInt("PlayerID")).put(other.getString("Name")).put(other.getInt("Lev")).put(0)
						.put(leader.getInt(1)).put(leader.getInt(3)).put(leader.getInt(4)).put(leader.getInt(5)).put(leader.getInt(6))
						.put(leader.getInt(7)).put(new JSONArray()).put(new JSONArray()).put(new JSONArray()));
			}
		}
		return GameServer.ok(allies);
	}

	private JSONObject start(JSONObject player, int stageId, String cp, JSONArray team, String allyId) throws JSONException {
		int[] stage = STAGES.get(stageId);
		Run run = runs.remove(player);
		if ("1".equals(cp)) {
			run = new Run();
			run.stage = stageId;
			run.team = new Unit[team.length()];
			for (int i = 0; i < team.length(); i++) {
				String id = team.getString(i);
				JSONArray card = id.isEmpty() ? null : id.equals(allyId) ? leader(server.social.byId(Integer.parseInt(allyId)))
						: CardActions.find(player.getJSONObject("Bag").getJSONArray("Cards"), Integer.parseInt(id));
				run.team[i] = card == null ? null : new Unit(id, card.getInt(1), card.getInt(3), card.getInt(7), false);
			}
			run.friendship = allyId.isEmpty() ? 0 : 10;
			// the battle slots keep the team's own cards, as the game keeps them
			JSONObject teams = player.getJSONObject("Team");
			JSONArray slots = new JSONArray();
			for (int i = 0; i < team.length(); i++) {
				slots.put(has(teams.getJSONArray("Team"), -1, team.getString(i)) ? team.getString(i) : "");
			}
			teams.put("Battle", slots);
			JSONArray points = player.getJSONArray("Point");
			for (int k = 0; k < 4; k++) {
				points.put(k, points.getInt(k) - stage[k + 1]);
			}
			if (stageId > 4000) {
				dungeon(player).put(4, stageId / 10).put(5, stageId);
			}
		} else if (run == null || run.stage != stageId) {
			return GameServer.status(1, "战斗数据错误");
		}
		int level = 1 + (stage[0] - 3) / 2;
		Unit[] enemies;
		if ("1".equals(cp)) {
			enemies = new Unit[3];
			for (int i = 0; i < enemies.length; i++) {
				enemies[i] = new Unit("", HEROES[(stageId + i) % HEROES.length], level, 0, false);
			}
			// the last soldier drops a piece of equipment: equipId, equipBagId
			enemies[2].drops.put(new JSONArray()).put(new JSONArray().put(1 + stageId % EQUIPS).put(server.nextBagId++)).put(new JSONArray());
		} else {
			Unit general = new Unit("", HEROES[stageId % HEROES.length], level, 0, true);
			// the general drops its card: heroId, level, bond, growths, cardBagId; in 八阵图 also a token of its kingdom
			general.drops.put(new JSONArray().put(general.heroId).put(1).put(0).put(0).put(0).put(server.nextBagId++)).put(new JSONArray())
					.put(stageId > 4000 ? new JSONArray().put(1).put(stageId / 10 % 10) : new JSONArray());
			enemies = new Unit[] { general };
		}
		JSONObject battle = new JSONObject().put("CP", Integer.parseInt(cp)).put("Dungeon2ID", stageId);
		JSONArray rows = new JSONArray();
		for (Unit u : run.team) {
			if (u != null && u.hp > 0) {
				u.hp = u.maxHp;
			}
			rows.put(u == null ? new JSONArray(new int[3]) : new JSONArray(new int[] { u.heroId, Math.max(u.hp, 0), u.bond }));
		}
		battle.put("Self", rows);
		rows = new JSONArray();
		for (Unit u : enemies) {
			rows.put(new JSONArray().put(u.heroId).put(u.hp).put(u.bond).put(u.boss));
		}
		battle.put("Enemy", rows);
		boolean won = fight(run, enemies, battle);
		JSONArray results = new JSONArray().put(won ? 1 : 0).put(0).put(0).put(0);
		if (!won) {
			if (stageId > 4000) {
				dungeon(player).put(5, stageId / 10 * 10 + 1);
			}
		} else if ("1".equals(cp)) {
			runs.put(player, run);
		} else {
			pay(player, run, stage, results);
		}
		return GameServer.ok(battle.put("Results", results));
	}

	/** Turn by turn each side's living fighters strike the first living one of the other side; up to 30 turns. */
	private static boolean fight(Run run, Unit[] enemies, JSONObject battle) throws JSONException {
		JSONArray turns = new JSONArray();
		while (turns.length() < 30 && alive(run.team) && alive(enemies)) {
			JSONArray turn = new JSONArray();
			strike("S", run.team, enemies, run, turn);
			strike("E", enemies, run.team, run, turn);
			turns.put(turn);
		}
		battle.put("Battle", turns);
		return !alive(enemies);
	}

	private static void strike(String side, Unit[] attackers, Unit[] targets, Run run, JSONArray turn) throws JSONException {
		for (int a = 0; a < attackers.length; a++) {
			for (int t = 0; attackers[a] != null && attackers[a].hp > 0 && t < targets.length; t++) {
				Unit target = targets[t];
				if (target != null && target.hp > 0) {
					target.hp -= attackers[a].attack;
					boolean killed = target.hp <= 0;
					if (killed && target.drops.length() > 0) {
						run.drops.add(target.drops);
					}
					// attacker, skill, attack; target: position, damage, flipped, critical, killed, drops
					turn.put(new JSONArray().put(side).put(a).put(1).put("A").put(new JSONArray().put(new JSONArray().put(t)
							.put(attackers[a].attack).put(0).put(0).put(killed ? 1 : 0).put(killed ? target.drops : new JSONArray()))));
					break;
				}
			}
		}
	}

	private static boolean alive(Unit[] units) {
		for (Unit u : units) {
			if (u != null && u.hp > 0) {
				return true;
			}
		}
		return false;
	}

	/** The won stage's rewards and the progress the game moves on by itself, kept in the player's JSON. */
	private void pay(JSONObject player, Run run, int[] stage, JSONArray results) throws JSONException {
		int money = stage[0] * 100, exp = stage[0] * 20;
		results.put(1, money).put(2, exp).put(3, run.friendship);
		add(player, "Money", money);
		add(player, "FriendShip", run.friendship);
		add(player, "Power", -stage[0]);
		int lev = player.getInt("Lev"), left = player.getInt("Exp") + exp;
		int[][] levels = server.cardActions.levels;
		for (; lev < 100 && left >= levels[lev - 1][0]; lev++) {
			left -= levels[lev - 1][0];
			player.put("Power", Math.min(player.getInt("Power") + levels[lev - 1][5], player.getInt("PowerMax")));
			add(player, "PowerMax", levels[lev][1] - levels[lev - 1][1]);
			add(player, "BagMax", levels[lev][3] - levels[lev - 1][3]);
			add(player, "FriendMax", levels[lev][4] - levels[lev - 1][4]);
		}
		player.put("Lev", lev).put("Exp", left);
		JSONObject bag = player.getJSONObject("Bag");
		for (JSONArray drop : run.drops) {
			JSONArray card = drop.getJSONArray(0), equip = drop.getJSONArray(1), token = drop.getJSONArray(2);
			if (card.length() > 0) {
				bag.getJSONArray("Cards").put(new JSONArray(new int[] { card.getInt(5), card.getInt(0), 0, card.getInt(1), 0, card.getInt(3), card.getInt(4), card.getInt(2), 0, 0, 0, 0, 0 }));
			}
			if (equip.length() > 0) {
				bag.getJSONArray("Equips").put(new JSONArray(new int[] { equip.getInt(1), equip.getInt(0), 0, 1, 0 }));
			}
			if (token.length() > 0) {
				JSONArray points = player.getJSONArray("Point");
				points.put(token.getInt(1) - 1, points.getInt(token.getInt(1) - 1) + token.getInt(0));
			}
		}
		JSONObject counts = player.optJSONObject("DungeonCount");
		if (counts == null) {
			player.put("DungeonCount", counts = new JSONObject());
		}
		counts.put("" + run.stage, counts.optInt("" + run.stage) + 1);
		// as the game moves it: 八阵图 to its next stage (the first again after the ninth), a script or
		// history chapter's current stage to the next, and after its ninth to the next chapter
		JSONArray dungeon = dungeon(player);
		int id = run.stage;
		if (id > 4000) {
			dungeon.put(5, id % 10 == 9 ? id / 10 * 10 + 1 : id + 1);
		} else if (id < 3000 && id >= dungeon.getInt(id > 2000 ? 3 : 1)) {
			int k = id > 2000 ? 2 : 0, chapter = dungeon.getInt(k);
			if (id % 10 != 9) {
				dungeon.put(k + 1, dungeon.getInt(k + 1) + 1);
			} else if (chapter < 216) {
				dungeon.put(k, chapter + 1).put(k + 1, (chapter + 1) * 10 + 1);
			}
		}
	}

	/** Brings a card fallen in the first round back; each revive of a stage costs twice the one before. */
	private JSONObject revive(JSONObject player, String cardBagId) throws JSONException {
		Run run = runs.get(player);
		for (Unit u : run == null ? new Unit[0] : run.team) {
			if (u != null && u.hp <= 0 && u.id.equals(cardBagId)) {
				int cost = 1000 << run.revives;
				if (player.getInt("Money") < cost) {
					return GameServer.status(1, "铜币不足");
				}
				add(player, "Money", -cost);
				run.revives++;
				u.hp = u.maxHp;
				return GameServer.ok("true");
			}
		}
		return GameServer.status(1, "没有可复活的武将");
	}

	/** Whether a list holds the value, or with a column >= 0, a row holding it there. */
	private static boolean has(JSONArray list, int column, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (value.equals(column < 0 ? list.getString(i) : list.getJSONArray(i).getString(column))) {
				return true;
			}
		}
		return false;
	}

	private static JSONArray leader(JSONObject player) throws JSONException {
		JSONArray team = player == null ? null : player.getJSONObject("Team").getJSONArray("Team");
		return team == null || team.length() == 0 ? null : CardActions.find(player.getJSONObject("Bag").getJSONArray("Cards"), team.getInt(0));
	}

	private static JSONArray dungeon(JSONObject player) throws JSONException {
		return player.getJSONArray("Dungeon");
	}

	private static void add(JSONObject player, String key, int amount) throws JSONException {
		player.put(key, player.getInt(key) + amount);
	}
}
