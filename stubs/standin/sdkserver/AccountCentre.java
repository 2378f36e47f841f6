/*
 * Stand-in for the SDK maker's account-centre answers, part of the SdkServer stand-in: password
 * change (9), SMS codes (12) and phone bind/verify/unbind (13) for the accounts SdkServer holds,
 * the service addresses (17), and the game catalogue (20 list, 21 detail) with each game's APK,
 * icon and screenshots served under /files/. It sends no SMS: it prints each code it makes, and
 * smsCode(phone) or lastSmsCode() lets a test or the launcher read it, as the phone's owner would.
 */
package standin.sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountCentre implements HttpHandler {

	private final SdkServer owner;
	private final Map<String, String> codes = new HashMap<String, String>();
	private final Set<String> verified = new HashSet<String>();
	private final List<JSONObject> apps = new ArrayList<JSONObject>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Random random = new Random();
	private String lastCode;

	AccountCentre(SdkServer owner) {
		this.owner = owner;
	}

	private String base() {
		return owner.gatewayUrl().replace("/command.action", "/files/");
	}

	/** Adds a game to the catalogue, with a small APK (a zip holding its name), an icon and two screenshots. */
	public synchronized void addApp(String name, String packageName, String version, String description) throws Exception {
		int id = apps.size() + 1;
		String apk = packageName + ".apk";
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(zip);
		out.putNextEntry(new ZipEntry("assets/name.txt"));
		out.write(name.getBytes("UTF-8"));
		out.close();
		files.put(apk, zip.toByteArray());
		files.put("icon" + id + ".png", png(0xff2cbf00));
		files.put("shot" + id + "a.png", png(0xff007aff));
		files.put("shot" + id + "b.png", png(0xffff5e66));
		JSONObject app = new JSONObject().put("id", id).put("name", name).put("packageName", packageName)
				.put("version", version).put("iconUrl", base() + "icon" + id + ".png").put("downloadUrl", base() + apk)
				.put("fileSize", (zip.size() + 1023) / 1024 + "KB").put("downloadCount", 0).put("score", 8)
				.put("description", description);
		apps.add(app);
	}

	/** The last SMS code sent to phone, or null. */
	public synchronized String smsCode(String phone) {
		for (Map.Entry<String, String> e : codes.entrySet())
			if (e.getKey().endsWith("/" + phone))
				return e.getValue();
		return null;
	}

	/** The last SMS code sent, or null. */
	public synchronized String lastSmsCode() {
		return lastCode;
	}

	/** The answer to a request of the account centre, or null if requestId is not one of them. */
	JSONObject answer(int requestId, JSONObject request) throws Exception {
		JSONObject user = request.optJSONObject("user");
		String name = user == null ? null : user.optString("username");
		JSONObject account = name == null ? null : owner.accounts.get(name);
		switch (requestId) {
		case 9: { // password change; an account with a phone also needs the code sent to it
			if (account == null || !owner.passwords.get(name).equals(user.optString("password")))
				return result(1, "原密码错误", null);
			if (account.has("phone") && !codeMatches(name, account.getString("phone"), request))
				return result(1, "验证码错误", null);
			owner.passwords.put(name, user.optString("newPassword"));
			return result(0, "密码修改成功", null);
		}
		case 12: { // an SMS code for the phone of request.b.a; type 1/3 bind, 2 verify, 4 unbind, 5 password
			if (account == null)
				return result(1, "帐号不存在", null);
			JSONObject req = request.getJSONObject("request");
			String phone = new JSONObject(req.getString("b")).optString("a");
			boolean own = phone.equals(account.optString("phone"));
			int type = req.optInt("a");
			if ((type == 1 || type == 3) == own)
				return result(1, own ? "该手机已绑定此帐号" : "手机号码与绑定的不符", null);
			String code = Integer.toString(100000 + random.nextInt(900000));
			synchronized (this) {
				codes.put(name + "/" + phone, code);
				lastCode = code;
			}
			System.out.println("[sdkserver] SMS to " + phone + ": " + code);
			return result(0, "验证码已发送", null);
		}
		case 13: { // bind (1, 3), verify (2) or unbind (4) the phone request.b.a with the code request.b.b
			if (account == null)
				return result(1, "帐号不存在", null);
			JSONObject req = request.getJSONObject("request");
			String phone = new JSONObject(req.getString("b")).optString("a");
			if (!codeMatches(name, phone, request))
				return result(1, "验证码错误", null);
			switch (req.optInt("a")) {
			case 2:
				verified.add(name);
				return result(0, "验证成功", null);
			case 4:
				account.remove("phone");
				return result(0, "解除绑定成功", null);
			default:
				if (account.has("phone") && !verified.remove(name))
					return result(1, "请先验证原手机", null);
				account.put("phone", phone);
				return result(0, "绑定成功", null);
			}
		}
		case 17: { // the account centre's addresses
			String web = base() + "web/";
			return result(0, "ok", new JSONObject().put("c", web + "site.html").put("d", web + "home.html")
					.put("e", "400-000-0000").put("f", "10000").put("g", web + "forum.html").put("h", web + "guide.html").toString());
		}
		case 20: { // the game catalogue
			JSONArray list = new JSONArray();
			synchronized (this) {
				for (JSONObject app : apps)
					list.put(app);
			}
			return result(list.length() > 0 ? 0 : 1, list.length() > 0 ? "ok" : "暂无游戏", null).put("apk", list);
		}
		case 21: { // one game's details
			JSONObject asked = request.optJSONObject("apk");
			int id = asked == null ? 0 : asked.optInt("id");
			if (id < 1 || id > apps.size())
				return result(1, "没有这个游戏", null);
			JSONObject app = apps.get(id - 1);
			return result(0, "ok", null).put("appinfo", new JSONObject().put("systemRequirement", "Android 2.1以上")
					.put("description", app.getString("description")).put("screenshotType", 0)
					.put("screenshots", new JSONArray().put(base() + "shot" + id + "a.png").put(base() + "shot" + id + "b.png")));
		}
		default:
			return null;
		}
	}

	/** Whether request.b.b is the code last sent for this account and phone; a code is good once. */
	private synchronized boolean codeMatches(String name, String phone, JSONObject request) throws Exception {
		JSONObject req = request.optJSONObject("request");
		String code = req == null ? null : new JSONObject(req.getString("b")).optString("b");
		String sent = codes.get(name + "/" + phone);
		if (sent == null || !sent.equals(code))
			return false;
		codes.remove(name + "/" + phone);
		return true;
	}

	private static JSONObject result(int code, String message, String data) throws Exception {
		return new JSONObject().put("result", new JSONObject().put("code", code).put("message", message).putOpt("data", data));
	}

	private static byte[] png(int color) throws IOException {
		BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 48; x++)
			for (int y = 0; y < 48; y++)
				image.setRGB(x, y, color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** GET /files/NAME: an APK, icon or screenshot of the catalogue; /files/web/ pages are plain HTML. */
	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/files/".length());
		byte[] body;
		synchronized (this) {
			body = name.startsWith("web/") ? ("<html><body>" + name + "</body></html>").getBytes("UTF-8") : files.get(name);
		}
		System.out.println("[sdkserver] GET /files/" + name + (body == null ? " -> 404" : " -> " + body.length + " bytes"));
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
