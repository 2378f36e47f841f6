/*
 * Part of the game server stand-in (GameServer): the allies, mail and ranking actions, answered
 * from the players the server keeps. Alliances are the players' "Friend" rows, as LoginGame sends
 * them; friend requests, mails not yet fetched and the alliance changes a player has not yet
 * fetched (UpdateFriend) are kept here by player id. The launcher has other players act through it.
 */
package standin.gameserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Social {

	/** Action points an ally gives once a day through FriendPower (the game names no amount). */
	static final int POWER_PER_ALLY = 5;

	private final GameServer server;
	/** Player id -> ids of the players asking to become its allies. */
	private final Map<Integer, List<Integer>> requests = new HashMap<>();
	/** Player id -> mails not yet fetched. */
	private final Map<Integer, JSONArray> mails = new HashMap<>();
	/** Player id -> {"ADD":[rows],"DEL":[ids]}: alliances other players made or ended since its last UpdateFriend. */
	private final Map<Integer, JSONObject> changes = new HashMap<>();

	Social(GameServer server) {
		this.server = server;
	}

	/** Creates another player of that name, with an account of the same name. */
	public void create(String name) {
		try {
			server.addPlayer(name, name, 1);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Another player sends one of these actions, written "Action key=value&key=value". */
	public JSONObject act(String name, String request) {
		String[] w = request.split(" ", 2);
		Map<String, String> p = new HashMap<>();
		for (String pair : w.length > 1 ? w[1].split("&") : new String[0]) {
			p.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
		}
		JSONObject reply;
		synchronized (server) {
			try {
				JSONObject me = byName(name);
				reply = me == null ? GameServer.status(1, "没有这个玩家") : answer(w[0], p, me);
			} catch (JSONException e) {
				reply = GameServer.status(1, e.getMessage());
			}
		}
		System.out.println("[game server] " + name + ": " + w[0] + " " + p + " -> " + reply);
		return reply;
	}

	JSONObject answer(String action, Map<String, String> p, JSONObject me) throws JSONException {
		int id = me.getInt("PlayerID");
		JSONArray allies = me.getJSONArray("Friend");
		switch (action) {
		case "ListFriend": {
			JSONArray rows = new JSONArray();
			for (int from : asking(id)) {
				JSONObject other = byId(from);
				rows.put(new JSONArray().put(from).put(other.getString("Name")).put(other.getInt("Lev")));
			}
			return GameServer.ok(rows);
		}
		case "RequestFriend": {
			JSONObject other = byName(p.get("Name"));
			if (other == null || other == me) {
				return GameServer.status(1, "没有这个玩家");
			}
			if (indexOf(allies, other.getString("Name")) >= 0) {
				return GameServer.status(1, "对方已是您的同盟");
			}
			if (other.getJSONArray("Friend").length() >= other.getInt("FriendMax")) {
				return GameServer.ok("false");
			}
			if (!asking(other.getInt("PlayerID")).contains(id)) {
				asking(other.getInt("PlayerID")).add(id);
			}
			return GameServer.ok("true");
		}
		case "AddFriend": {
			Integer from = Integer.valueOf(p.get("FriendPlayerID"));
			if (!asking(id).contains(from)) {
				return GameServer.status(1, "没有这个同盟申请");
			}
			if ("1".equals(p.get("Type")) && allies.length() >= me.getInt("FriendMax")) {
				return GameServer.status(1, "同盟已达上限");
			}
			asking(id).remove(from);
			if (!"1".equals(p.get("Type"))) {
				return GameServer.ok("true");
			}
			JSONObject other = byId(from);
			allies.put(row(other));
			other.getJSONArray("Friend").put(row(me));
			change(from, "ADD", row(me));
			return GameServer.ok(new JSONArray().put(other.getString("Name")));
		}
		case "DelFriend": {
			JSONArray names = new JSONArray(p.get("FriendID"));
			for (int i = 0; i < names.length(); i++) {
				JSONObject other = byName(names.getString(i));
				if (other != null && indexOf(allies, other.getString("Name")) >= 0) {
					allies.remove(indexOf(allies, other.getString("Name")));
					JSONArray theirs = other.getJSONArray("Friend");
					theirs.remove(indexOf(theirs, me.getString("Name")));
					change(other.getInt("PlayerID"), "DEL", id);
				}
			}
			return GameServer.ok("true");
		}
		case "FriendPower": {
			// each ally gives once a day; the row's [6] keeps the day it last gave
			String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			JSONArray gave = new JSONArray();
			for (int i = 0; i < allies.length(); i++) {
				JSONArray ally = allies.getJSONArray(i);
				if (!today.equals(ally.getString(6))) {
					ally.put(6, today);
					gave.put(ally.getString(0));
				}
			}
			int power = gave.length() * POWER_PER_ALLY;
			me.put("Power", Math.min(me.getInt("Power") + power, me.getInt("PowerMax")));
			return GameServer.ok(new JSONObject().put("Power", power).put("Friend", gave));
		}
		case "UpdateFriend": {
			JSONObject fetched = changes.remove(id);
			return GameServer.ok(fetched != null ? fetched : new JSONObject().put("ADD", new JSONArray()).put("DEL", new JSONArray()));
		}
		case "SendMail": {
			JSONObject to = byId(Integer.parseInt(p.get("PlayerID")));
			if (to == null) {
				return GameServer.status(1, "没有这个玩家");
			}
			if (p.get("Content").isEmpty()) {
				return GameServer.status(1, "邮件内容不能为空");
			}
			if (!mails.containsKey(to.getInt("PlayerID"))) {
				mails.put(to.getInt("PlayerID"), new JSONArray());
			}
			mails.get(to.getInt("PlayerID")).put(new JSONObject().put("SendTime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())).put("Content", p.get("Content")).put("SendPlayerID", id));
			return GameServer.ok("true");
		}
		case "ReceiveMail": {
			JSONArray fetched = mails.remove(id);
			return GameServer.ok(fetched != null ? fetched : new JSONArray());
		}
		case "RankList": {
			// the ten best of the players with a score, and the asking player's place (0: none)
			int type = Integer.parseInt(p.get("Type"));
			List<JSONObject> ranked = new ArrayList<>();
			for (JSONObject player : server.players.values()) {
				if (score(player, type) > 0) {
					ranked.add(player);
				}
			}
			ranked.sort((a, b) -> score(b, type) - score(a, type));
			JSONArray top = new JSONArray();
			for (int i = 0; i < ranked.size() && i < 10; i++) {
				top.put(new JSONArray().put(ranked.get(i).getString("Name")).put(score(ranked.get(i), type)));
			}
			return GameServer.ok(new JSONArray().put(top).put(ranked.indexOf(me) + 1));
		}
		default:
			return GameServer.status(1, "未知请求 " + action);
		}
	}

	/**
	 * A ranking score: 2 money, 3 the script stage reached, 4 the legend stage reached ("Dungeon"
	 * [1] and [3], as the client scores itself), 5 the deck's combat value.
	 */
	private static int score(JSONObject player, int type) {
		JSONArray dungeon = player.optJSONArray("Dungeon");
		switch (type) {
		case 2:
			return player.optInt("Money");
		case 3:
			return dungeon == null ? 0 : dungeon.optInt(1);
		case 4:
			return dungeon == null ? 0 : dungeon.optInt(3);
		default:
			return player.optInt("Combat");
		}
	}

	/**
	 * A player as an ally row ("Friend"): key, player id, name, online, level, login time, the day
	 * it last gave action points.
	 */
	private static JSONArray row(JSONObject player) throws JSONException {
		return new JSONArray().put(player.getString("Name")).put(player.getInt("PlayerID")).put(player.getString("Name"))
				.put(false).put(player.getInt("Lev")).put("").put("");
	}

	private static int indexOf(JSONArray allies, String name) throws JSONException {
		for (int i = 0; i < allies.length(); i++) {
			if (allies.getJSONArray(i).getString(0).equals(name)) {
				return i;
			}
		}
		return -1;
	}

	private List<Integer> asking(int id) {
		if (!requests.containsKey(id)) {
			requests.put(id, new ArrayList<>());
		}
		return requests.get(id);
	}

	private void change(int id, String key, Object value) throws JSONException {
		if (!changes.containsKey(id)) {
			changes.put(id, new JSONObject().put("ADD", new JSONArray()).put("DEL", new JSONArray()));
		}
		changes.get(id).getJSONArray(key).put(value);
	}

	private JSONObject byName(String name) {
		for (JSONObject player : server.players.values()) {
			if (player.optString("Name").equals(name)) {
				return player;
			}
		}
		return null;
	}

	JSONObject byId(int id) {
		for (JSONObject player : server.players.values()) {
			if (player.optInt("PlayerID") == id) {
				return player;
			}
		}
		return null;
	}
}
