/*
 * Static helpers shared across the SDK: toasts, handing a finished APK to the system installer,
 * account and password checks, lower-case hex MD5 of the password, small string and layout
 * helpers, and state-list backgrounds. Small values (prompt times per user key, service ids, basic
 * info) live in the private SharedPreferences file "drararo_sdk". The last account and password
 * are kept as two lines of a file under the app's files directory: saveCredentials writes that
 * file and createDefaultAccount reads it back.
 */
package com.drararo.game.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.widget.Toast;

import com.drararo.game.entity.ConfigItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's shared helpers: toasts and the hand-over of a downloaded APK.
 */
public final class ToastUtil {

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/** Offers the install of a finished APK download. */
	public static void handleDownloadedFile(Context context, File file) {
		// Files that CacheManager does not take for APKs are ignored, so nothing is launched for
		// other downloads.
		if (!CacheManager.isApkFile(file)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package-archive MIME type is what lets the system installer take this view intent.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed because context may be an application or service context rather than
		// an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void installApk(Context context, File file) {
		// Goes through the same APK check as handleDownloadedFile.
		handleDownloadedFile(context, file);
	}

	/** first: whether the account name is acceptable; second: the message when it is not. */
	public static Pair<Boolean, String> checkAccount(String account) {
		// Length is measured on the trimmed name, so spaces around it are tolerated: "  abc  "
		// trims to 3 characters and is refused, while " abcd " passes. The null test comes first
		// so that trim is never called on null.
		if (account == null || account.trim().length() < 4 || account.trim().length() > 20)
			return new Pair<Boolean, String>(false, "帐号长度为4-20位");
		// Only ASCII letters, digits and underscores pass, so a trimmed name with a hyphen or a
		// Chinese character gets the second message.
		if (!account.trim().matches("^[A-Za-z0-9_]+$"))
			return new Pair<Boolean, String>(false, "帐号只能由字母、数字和下划线组成");
		return new Pair<Boolean, String>(true, null);
	}

	public static Pair<Boolean, String> checkPassword(String password) {
		// Unlike the account, the password is not trimmed and every character counts: "12345"
		// fails and "123456" passes.
		if (password == null || password.length() < 6 || password.length() > 20)
			return new Pair<Boolean, String>(false, "密码长度为6-20位");
		// A space anywhere is refused, whether leading, trailing or inside.
		if (password.contains(" "))
			return new Pair<Boolean, String>(false, "密码不能包含空格");
		return new Pair<Boolean, String>(true, null);
	}

	/** The password as the SDK server takes it: MD5, lower-case hex. */
	public static String encryptPassword(String password) {
		if (password == null)
			return null;
		try {
			// MD5 of the UTF-8 bytes gives 16 bytes, printed as 32 hex characters.
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			// b & 0xff turns the signed byte into 0–255 so %02x prints exactly two digits; byte -1
			// becomes 255 and prints "ff".
			for (byte b : digest)
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			// If the digest or the encoding is unavailable, the plain password is returned
			// unchanged instead of throwing.
			return password;
		}
	}

	/** The key under which a saved account's name is kept. */
	public static String encode(String account) {
		// Trimming and lower-casing make "  Player " and "player" the same key; null maps to the
		// empty string.
		return account == null ? "" : account.trim().toLowerCase();
	}

	/** The text after open up to the next close, or to the end; null without open. */
	public static String substringBetween(String text, String open, String close) {
		// A null text is handled as if open were absent.
		int start = text == null ? -1 : text.indexOf(open);
		if (start < 0)
			return null;
		// Skipping past open makes the result start after it: for text "a[b]c" with open "[" and
		// close "]", start becomes 2, end is 3 and the result is "b".
		start += open.length();
		int end = text.indexOf(close, start);
		// Without a close after open, the rest of the text is returned: "a[bc" gives "bc".
		return end < 0 ? text.substring(start) : text.substring(start, end);
	}

	public static boolean isNumeric(String text) {
		// Digits with an optional fraction: "12" and "3.50" pass, while "-1", ".5" and "1e3" do
		// not.
		return text != null && text.matches("^[0-9]+(\\.[0-9]+)?$");
	}

	/** The amounts a product offers, from its comma-separated list. */
	public static List<String> getAmountOptions(ConfigItem product) {
		List<String> list = new ArrayList<String>();
		// Pieces are trimmed and blanks dropped, so "6, 30,,98" yields [6, 30, 98]; a null product
		// or list gives an empty list.
		if (product != null && product.amounts != null)
			for (String amount : product.amounts.split(","))
				if (amount.trim().length() > 0)
					list.add(amount.trim());
		return list;
	}

	public static String formatHtml(String html) {
		// Only line feeds become <br/>; every other character is left as it is.
		return html == null ? "" : html.replace("\n", "<br/>");
	}

	public static int getPanelWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The panel is the shorter screen side less 20dp, capped at 360dp, so rotating the screen
		// does not change its width.
		return Math.min(Math.min(dm.widthPixels, dm.heightPixels) - DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 360));
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			// An absent package makes getPackageInfo throw NameNotFoundException, which becomes
			// false; a null name short-circuits before any lookup.
			return packageName != null && context.getPackageManager().getPackageInfo(packageName, 0) != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void launchApp(Context context, String packageName) {
		// The launch intent is null when the package is not installed or has no launcher activity,
		// and then nothing is started.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/** A background with a pressed (and disabled) colour and a normal colour. */
	public static StateListDrawable createButtonDrawable(int pressed, int normal) {
		StateListDrawable drawable = new StateListDrawable();
		// A StateListDrawable uses the first entry that matches, so the pressed and not-enabled
		// entries must come before the empty catch-all; the negated state_enabled matches a
		// disabled view.
		drawable.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(pressed));
		drawable.addState(new int[] {-android.R.attr.state_enabled}, new ColorDrawable(pressed));
		drawable.addState(new int[0], new ColorDrawable(normal));
		return drawable;
	}

	public static Drawable createItemBackground() {
		// Opaque ARGB colours: light blue when pressed or disabled, white otherwise.
		return createButtonDrawable(0xffd0e4fa, 0xffffffff);
	}

	/** A selector of two images of drararo_res/: pressed and normal. */
	public static Drawable getDrawable(Context context, String pressed, String normal) {
		StateListDrawable drawable = new StateListDrawable();
		// A missing image leaves its state out: with no pressed image the normal one shows when
		// pressed, and with no normal image nothing shows at rest.
		Drawable down = ResourceLoader.loadDrawable(context, pressed);
		Drawable up = ResourceLoader.loadDrawable(context, normal);
		if (down != null)
			drawable.addState(new int[] {android.R.attr.state_pressed}, down);
		if (up != null)
			drawable.addState(new int[0], up);
		return drawable;
	}

	private static SharedPreferences prefs(Context context) {
		// Every preference helper here reads and writes this one private file.
		return context.getSharedPreferences("drararo_sdk", Context.MODE_PRIVATE);
	}

	/** When the user was last asked to bind a phone; 0 if never. */
	public static long getLastPromptTime(Context context, String userKey) {
		// The key is prefixed with the user key, so each user has its own prompt time.
		return prefs(context).getLong("prompt_" + userKey, 0L);
	}

	public static void savePromptTime(Context context, String userKey, long time) {
		// commit writes synchronously on the calling thread.
		prefs(context).edit().putLong("prompt_" + userKey, time).commit();
	}

	public static String getServiceIds(Context context) {
		return prefs(context).getString("serviceIds", null);
	}

	public static void saveServiceIds(Context context, String ids) {
		prefs(context).edit().putString("serviceIds", ids).commit();
	}

	public static void saveBasicInfo(Context context, String info) {
		prefs(context).edit().putString("basicInfo", info).commit();
	}

	private static File credentialsFile(Context context) {
		// The path is inside the app's internal files directory; its parent folders may not yet
		// exist.
		return new File(context.getFilesDir(), "drararo/user/account");
	}

	/** Keeps the last signed-in account in the app's private storage. */
	public static void saveCredentials(Context context, String account, String password) {
		File file = credentialsFile(context);
		// The parent directories are created first because FileWriter does not create them.
		file.getParentFile().mkdirs();
		try {
			FileWriter writer = new FileWriter(file);
			// Overwrites any earlier file, so only the last pair is kept, account on the first
			// line and password on the second, as createDefaultAccount reads them.
			writer.write(account + "\n" + password + "\n");
			writer.close();
		} catch (IOException e) {
			// A failed write is only logged, and the caller is not told.
			DebugLog.logValue("saveCredentials " + e.getMessage());
		}
	}

	/** The account saveCredentials kept, or null. */
	public static Pair<String, String> createDefaultAccount(Context context) {
		try {
			// A missing file throws FileNotFoundException, an IOException, so with nothing saved
			// the result is null.
			BufferedReader reader = new BufferedReader(new FileReader(credentialsFile(context)));
			String account = reader.readLine();
			String password = reader.readLine();
			reader.close();
			// A file with fewer than two lines counts as no account.
			return account == null || password == null ? null : new Pair<String, String>(account, password);
		} catch (IOException e) {
			return null;
		}
	}
}
