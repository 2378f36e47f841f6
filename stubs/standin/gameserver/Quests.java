/*
 * Part of the game server stand-in (GameServer): the quests it keeps for each player. Each finishes
 * from the player's own state: level ("Lev"), the campaign stage reached ("Dungeon"), the cards in
 * the bag, and the days played (the daily login reward, ids 7001-7007). QuestList lists the quests
 * not yet claimed, finished or not; QuestSubmit pays a finished one's reward into the player's state.
 */
package standin.gameserver;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Quests {

	/**
	 * id, type (1 level, 2 campaign stage reached, 3 cards held, 7 days played), target, then the
	 * reward: copper, gold, power. The lowest id of a type is the one the game shows.
	 */
	private static final int[][] QUESTS = {
		{ 1001, 1, 2, 5000, 0, 0 }, { 1002, 1, 3, 0, 20, 0 }, { 1003, 1, 5, 20000, 0, 0 },
		{ 2001, 2, 1012, 0, 0, 10 }, { 2002, 2, 1021, 0, 30, 0 },
		{ 3001, 3, 10, 3000, 0, 0 }, { 3002, 3, 15, 0, 10, 0 },
		{ 7001, 7, 1, 1000, 0, 0 }, { 7002, 7, 2, 2000, 0, 0 }, { 7003, 7, 3, 0, 5, 0 }, { 7004, 7, 4, 4000, 0, 0 },
		{ 7005, 7, 5, 5000, 0, 0 }, { 7006, 7, 6, 0, 10, 0 }, { 7007, 7, 7, 0, 20, 0 } };

	private Quests() {
	}

	/** QuestList: {"Finish":[Q..],"Next":[Q..]}, Q = [id,type,target,progress,copper,gold,power,tokens,card,level,star]. */
	static JSONObject list(JSONObject player) throws JSONException {
		JSONArray days = player.getJSONArray("Days");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		if (days.length() == 0 || !today.equals(days.getString(days.length() - 1))) {
			days.put(today);
		}
		JSONArray finish = new JSONArray();
		JSONArray next = new JSONArray();
		for (int[] q : QUESTS) {
			if (!claimed(player, q[0])) {
				int progress = progress(player, q[1]);
				(progress >= q[2] ? finish : next).put(new JSONArray(new int[] { q[0], q[1], q[2], progress, q[3], q[4], q[5], 0, 0, 0, 0 }));
			}
		}
		return GameServer.ok(new JSONObject().put("Finish", finish).put("Next", next));
	}

	/** QuestSubmit: pays a finished quest's reward, [copper,gold,power,tokens,card,growth,growth,cardBagId]. */
	static JSONObject submit(JSONObject player, String id) throws JSONException {
		for (int[] q : QUESTS) {
			if (String.valueOf(q[0]).equals(id) && !claimed(player, q[0]) && progress(player, q[1]) >= q[2]) {
				player.put("Money", player.getInt("Money") + q[3]).put("Gold", player.getInt("Gold") + q[4])
						.put("Power", Math.min(player.getInt("PowerMax"), player.getInt("Power") + q[5]));
				player.getJSONArray("QuestDone").put(q[0]);
				return GameServer.ok(new JSONArray(new int[] { q[3], q[4], q[5], 0, 0, 0, 0, 0 }));
			}
		}
		return GameServer.status(1, "任务未完成");
	}

	private static boolean claimed(JSONObject player, int id) throws JSONException {
		JSONArray done = player.getJSONArray("QuestDone");
		for (int i = 0; i < done.length(); i++) {
			if (done.getInt(i) == id) {
				return true;
			}
		}
		return false;
	}

	private static int progress(JSONObject player, int type) throws JSONException {
		switch (type) {
		case 1:
			return player.getInt("Lev");
		case 2:
			// [chapterA,stageA,...]: stageA is the stage the player stands at
			JSONArray dungeon = player.optJSONArray("Dungeon");
			return dungeon == null ? 0 : dungeon.getInt(1);
		case 3:
			return player.getJSONObject("Bag").getJSONArray("Cards").length();
		default:
			return player.getJSONArray("Days").length();
		}
	}
}
