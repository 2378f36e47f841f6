/*
 * Stand-in for the game's server (a game server, not rebuilt): a plain HTTP server on 127.0.0.1 that
 * answers the game's form POSTs ("Action=...") with {"status","info","data"} JSON, gzip-encoded,
 * keeping accounts and players in memory and telling players apart by a session cookie. It answers
 * the boot actions, ChatShow and the quests (Quests), hands the card, equipment, tavern, lottery and
 * shop actions to CardActions, the ally, mail and ranking actions to Social and the campaign actions
 * to Campaign, and serves the start screen's notices;
 * any other action gets status 1, and a request of a session it does not know status 2. Each request
 * it answers is printed.
 */
package standin.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GameServer {

	/** Card data ids a new player starts with (rows of the shipped hero.dat), the first leads. */
	static final int[] STARTER_CARDS = { 1001, 1002, 1003 };

	/** The notices the start screen fetches, one a line. */
	public final java.util.List<String> notices = new java.util.ArrayList<>();

	private final HttpServer http;
	final CardActions cardActions = new CardActions(this);
	private final Map<String, String> passwords = new HashMap<>();
	private final Map<String, String> loginKeys = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	final Map<String, JSONObject> players = new HashMap<>();
	private int nextPlayerId = 10001;
	int nextBagId = 1;
	/** The allies, mail and ranking actions, and other players acting. */
	public final Social social = new Social(this);
	private boolean failNext;
	private boolean fatalNext;
	private final Campaign campaign = new Campaign(this);

	public GameServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.createContext("/server.txt", exchange -> {
			byte[] body = String.join("\n", notices).getBytes(StandardCharsets.UTF_8);
			System.out.println("[game server] notices");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		http.start();
	}

	/** The URL of the start screen's notices. */
	public String noticeUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/server.txt";
	}

	/** The URL the game posts to. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/App.php";
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers an account as RegisterAccount would. */
	public synchronized void addAccount(String account, String password) {
		passwords.put(account, password);
	}

	/** Gives an account a player, as CreatePlayer would. */
	public synchronized void addPlayer(String account, String name, int country) throws JSONException {
		players.put(account, newPlayer(account, name, country));
	}

	/** Drops the next request without an answer, as a broken connection would. */
	public synchronized void failNext() {
		failNext = true;
	}

	/** Answers the next request with status 3, a fatal server error. */
	public synchronized void fatalNext() {
		fatalNext = true;
	}

	/** Forgets every session, as a restarted server would: the next request of a session gets status 2. */
	public synchronized void forgetSessions() {
		sessions.clear();
	}

	/** Sets every player's level, as a test or a script line gives it. */
	public synchronized void setLevel(int level) {
		for (JSONObject player : players.values()) {
			try {
				player.put("Lev", level);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		synchronized (this) {
			if (failNext) {
				failNext = false;
				System.out.println("[game server] dropped a request");
				exchange.close();
				return;
			}
		}
		Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		String sid = cookie != null && cookie.contains("SID=") ? cookie.replaceAll(".*SID=([^;]*).*", "$1") : null;
		JSONObject reply;
		try {
			synchronized (this) {
				reply = answer(params.get("Action"), params, sid, exchange);
			}
		} catch (JSONException e) {
			reply = status(1, e.getMessage());
		}
		System.out.println("[game server] " + params + " -> " + reply);
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
			gzip.write(reply.toString().getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.getResponseHeaders().set("Content-Encoding", "gzip");
		exchange.sendResponseHeaders(200, zipped.size());
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(zipped.toByteArray());
		}
	}

	private JSONObject answer(String action, Map<String, String> p, String sid, HttpExchange exchange) throws JSONException {
		if (fatalNext) {
			fatalNext = false;
			return status(3, "服务器错误");
		}
		String account = sid == null ? null : sessions.get(sid);
		JSONObject player = account == null ? null : players.get(account);
		if ("RegisterAccount".equals(action)) {
			if (passwords.containsKey(p.get("Account"))) {
				return status(1, "帐号已存在");
			}
			passwords.put(p.get("Account"), p.get("Password"));
			return ok("true");
		}
		if ("LoginAccount".equals(action)) {
			String password = passwords.get(p.get("Account"));
			if (password == null || !password.equals(p.get("Password"))) {
				return status(1, "帐号或密码错误");
			}
			return loginKey(p.get("Account"));
		}
		if ("LoginDraraRo".equals(action)) {
			if (empty(p.get("userID")) || empty(p.get("sign"))) {
				return status(1, "登录验证失败");
			}
			return loginKey("drararo:" + p.get("userID"));
		}
		if ("LoginGame".equals(action)) {
			String owner = loginKeys.remove(p.get("LoginKey"));
			if (owner == null) {
				return status(2, "登录已失效，请重新登录");
			}
			String session = UUID.randomUUID().toString();
			sessions.put(session, owner);
			exchange.getResponseHeaders().add("Set-Cookie", "SID=" + session + "; Path=/");
			JSONObject existing = players.get(owner);
			return existing == null ? ok(JSONObject.NULL) : ok(playerData(existing));
		}
		if (account == null) {
			return status(2, "请先登录");
		}
		if ("CreatePlayer".equals(action)) {
			if (player != null) {
				return status(1, "角色已存在");
			}
			player = newPlayer(account, p.get("Name"), Integer.parseInt(p.get("Country")));
			players.put(account, player);
			return ok(playerData(player));
		}
		if (player == null) {
			return status(1, "请先创建角色");
		}
		switch (action) {
		case "GetPlayerInfo":
			return ok(new JSONObject().put("Gold", player.getInt("Gold")));
		case "SaveCombat":
			player.put("Combat", Integer.parseInt(p.get("Combat")));
			return ok("true");
		case "QuestList":
			return Quests.list(player);
		case "QuestSubmit":
			return Quests.submit(player, p.get("QuestID"));
		case "ChatShow":
			// showing off is free the first time, then costs one gold
			if (player.getInt("ShowCount") > 0) {
				if (player.getInt("Gold") < 1) {
					return status(1, "元宝不足");
				}
				player.put("Gold", player.getInt("Gold") - 1);
			}
			player.put("ShowCount", player.getInt("ShowCount") + 1);
			return ok("true");
		case "ListFriend":
		case "RequestFriend":
		case "AddFriend":
		case "DelFriend":
		case "FriendPower":
		case "UpdateFriend":
		case "SendMail":
		case "ReceiveMail":
		case "RankList":
			return social.answer(action, p, player);
		case "UpdateTeam":
		case "SellCard":
		case "SellEquip":
		case "UpgradeCard":
		case "MergeCard":
		case "LockCard":
		case "UpgradeAdvSkill":
		case "RandomComSkill":
		case "UpdateComSkill":
		case "UpdateEquip":
		case "UpgradeEquip":
		case "GetTavern":
		case "BuyCard":
		case "Lottery":
		case "BuyPower":
		case "BuyCardBag":
		case "BuyFriend":
			return cardActions.answer(action, p, player);
		case "SelectDungeon":
		case "StartDungeon":
		case "ReviveCard":
			return campaign.answer(action, p, player);
		default:
			return status(1, "未知请求 " + action);
		}
	}

	private JSONObject loginKey(String owner) throws JSONException {
		String key = UUID.randomUUID().toString();
		loginKeys.put(key, owner);
		return ok(new JSONObject().put("LoginKey", key));
	}

	private JSONObject newPlayer(String account, String name, int country) throws JSONException {
		JSONArray cards = new JSONArray();
		JSONArray team = new JSONArray();
		JSONArray battle = new JSONArray();
		for (int dataId : STARTER_CARDS) {
			int bagId = nextBagId++;
			// cardBagId, dataId, state (1 in the deck), level, star, atkGrowth, defGrowth, bond, spdBase,
			// subtype, weapon, armour and accessory bag ids
			cards.put(new JSONArray(new int[] { bagId, dataId, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0 }));
			team.put(bagId);
			battle.put(bagId);
		}
		// beyond the team: three of a team card's kind to promote it, one of level 30 whose exp levels
		// another up, one to sell, one to lock
		for (int[] extra : new int[][] { { 1003, 1 }, { 1003, 1 }, { 1003, 1 }, { 3001, 30 }, { 3002, 1 }, { 4001, 1 } }) {
			cards.put(cardActions.newCard(extra[0], extra[1]));
		}
		// equipment rows (bag id, data id, state 1 worn, level, star): the leader's weapon, a weapon
		// to swap in, an armour and an accessory
		JSONArray equips = new JSONArray();
		for (int dataId : new int[] { 1, 4, 2, 3 }) {
			equips.put(new JSONArray(new int[] { nextBagId++, dataId, dataId == 1 ? 1 : 0, 1, 0 }));
		}
		cards.getJSONArray(0).put(10, equips.getJSONArray(0).getInt(0));
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		return new JSONObject().put("ShowCount", 0).put("PlayerID", nextPlayerId++).put("Account", account)
				.put("Country", country).put("Name", name).put("Exp", 0).put("Lev", 1).put("Power", 30)
				.put("PowerMax", 30).put("PowerPrice", 10).put("Money", 1000000)
				.put("Point", new JSONArray(new int[] { 30, 30, 30, 30 })).put("Gold", 500).put("StdComSkill", "")
				.put("FriendShip", 1100).put("BagMax", 25).put("FriendMax", 20).put("PowerUpdate", now)
				.put("Bag", new JSONObject().put("Equips", equips).put("Cards", cards))
				.put("Friend", new JSONArray()).put("Team", new JSONObject().put("Team", team).put("Battle", battle))
				.put("Days", new JSONArray()).put("QuestDone", new JSONArray())
				// the current chapter and stage of the script, of the history, and of 八阵图 (none yet)
				.put("Dungeon", new JSONArray(new int[] { 101, 1011, 201, 2011, 0, 0 }));
	}

	static JSONObject playerData(JSONObject player) throws JSONException {
		return new JSONObject(player.toString()).put("ServerTime",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	static JSONObject ok(Object data) throws JSONException {
		return status(0, "").put("data", data);
	}

	static JSONObject status(int status, String info) {
		try {
			return new JSONObject().put("status", status).put("info", info);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return params;
	}
}
