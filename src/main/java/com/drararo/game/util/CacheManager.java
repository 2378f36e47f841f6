/*
 * Prepares and resolves files under an app folder on external storage, and keeps a chat log as one
 * JSON array per record file. A static initializer builds the folder tree. The get*File methods
 * map urls to cache paths and per-package apk paths. On the record side, loadRecords reads a
 * record file into the shared records array and returns at most its last 30 messages, while
 * saveRecord adds one message to that same array and rewrites the whole file. records is set in
 * this class only by initRecords, which loadRecords reaches, so saveRecord relies on loadRecords
 * having run first.
 */
package com.drararo.game.util;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drararo.game.entity.ApkInfo;
import com.drararo.game.entity.ChatMessage;

public final class CacheManager {
	/**
	 * Root of the folder tree; it stays null while external storage is unmounted, and each getter
	 * then retries initDirectories.
	 */
	private static File rootDir;

	static {
		// Runs once, when the class is first used; if storage is unmounted at that moment, the
		// getters below try again later.
		initDirectories();
	}

	private static void initDirectories() {
		DebugLog.logValue("init director");
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			DebugLog.logValue("sdcard not mounted---------------");
			Log.d("wy", "sdcard not mounted -----------");
			return;
		}
		// rootDir is assigned before the folder is created, so it is non-null even when a later
		// step in this method returns early.
		rootDir = new File(Environment.getExternalStorageDirectory(), "drararo");

		// Only a path that is not already a directory gets mkdir; a plain file with that name
		// makes mkdir fail, which stops setup before any subfolder is made.
		if (!(rootDir.exists() && !rootDir.isFile()) && !rootDir.mkdir()) {
			DebugLog.logValue("创建douwan目录失败");
			return;
		}
		File cacheDir = new File(rootDir, "cache");

		if (!(cacheDir.exists() && !cacheDir.isFile()) && !cacheDir.mkdir()) {
			DebugLog.logValue("创建cache目录失败");
			return;
		}
		File collectionDir = new File(rootDir, "collection");

		if (!(collectionDir.exists() && !collectionDir.isFile()) && !collectionDir.mkdir()) {
			DebugLog.logValue("创建collection_dir目录失败");
			return;
		}

		// mkdirs also creates the parent "user" folder when it does not exist yet.
		File iconDir = new File(rootDir, "user/icon");

		if (!(iconDir.exists() && !iconDir.isFile()) && !iconDir.mkdirs()) {
			return;
		}

		File webDir = new File(rootDir, "web");

		if (!webDir.exists() || webDir.isFile()) {
			webDir.mkdir();
		}
	}

	/**
	 * Builds cache/_<type>_<last url segment> without creating or checking the file; for type 2
	 * and url "a/b/img.png" the name is "_2_img.png". Returns null when storage is unmounted, url
	 * is null or rootDir still cannot be set.
	 */
	public static File getCacheFile(int type, String url) {
		File file = null;
		if (isExternalStorageMounted() && url != null) {
			if (rootDir == null) {
				initDirectories();
				if (rootDir == null) {
					return file;
				}
			}
			File dir = new File(rootDir, "cache");
			// lastIndexOf gives -1 when there is no slash, so the +1 keeps the whole url as the
			// name.
			file = new File(dir, "_" + type + "_" + url.substring(url.lastIndexOf("/") + 1));
		}
		return file;
	}

	/**
	 * Maps an apk to <root>/<packageName>/<packageName>_<version>_<url name without extension>.apk
	 * and creates the package folder if needed; package "p.q", version 3 and a url ending in
	 * "game.apk" give p.q/p.q_3_game.apk. Null means that storage, input, folder or name checks
	 * failed, and the apk file itself is never created.
	 */
	public static File getApkFile(ApkInfo app, String url) {
		File file = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (rootDir == null) {
				initDirectories();
				if (rootDir == null) {
					return file;
				}
			}
			if (app == null || url == null)
				return file;

			File dir = new File(rootDir, app.packageName);
			DebugLog.logValue("|" + app.packageName + "|");
			// The canonical package folder must lie strictly below rootDir; a name such as "." or
			// one whose ".." segments resolve elsewhere ends here with null.
			if (!isWithin(rootDir, dir))
				return file;
			// && binds tighter than ||, so mkdir runs only when the path is not already a
			// directory.
			if ((dir.exists()) && (!(dir.isFile())) || (dir.mkdir())) {
				// A url made only of slashes splits into an empty array, hence the length check.
				String[] dirs = url.split("/");
				if (dirs == null || dirs.length == 0)
					return file;
				StringBuilder fileName = new StringBuilder();
				fileName = fileName.append(app.packageName).append("_").append(app.version).append("_");
				String apkName = dirs[dirs.length - 1];
				// With no dot in the last segment there is no extension to strip, so no name is
				// returned.
				if (apkName.lastIndexOf(".") == -1)
					return file;
				apkName = apkName.substring(0, apkName.lastIndexOf("."));
				fileName = fileName.append(apkName);
				fileName = fileName.append(".apk");
				File apkFile = new File(dir, fileName.toString());
				if (isWithin(dir, apkFile))
					file = apkFile;
			} else {
				DebugLog.logValue("创建apk目录失败------------" + app.packageName + "|");
			}
		}
		return file;
	}

	/**
	 * Same naming as getApkFile, but from plain strings; the null checks run before storage is
	 * touched, and a null version is written as "null" by StringBuilder.
	 */
	public static File getApkFileByName(String packageName, String version, String url) {
		File file = null;
		if (packageName == null || packageName.length() == 0 || url == null)
			return file;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (rootDir == null) {
				initDirectories();
				if (rootDir == null) {
					return file;
				}
			}
			File dir = new File(rootDir, packageName);
			if (!isWithin(rootDir, dir))
				return file;
			if ((dir.exists()) && (!(dir.isFile())) || (dir.mkdir())) {
				String[] dirs = url.split("/");
				if (dirs == null || dirs.length == 0)
					return file;
				StringBuilder fileName = new StringBuilder();
				String apkName = dirs[dirs.length - 1];
				int dot = apkName.lastIndexOf(".");
				// As in getApkFile, a last segment with no dot returns null here instead of
				// reaching substring.
				if (dot == -1)
					return file;
				apkName = apkName.substring(0, dot);
				fileName = fileName.append(packageName).append("_").append(version).append("_").append(apkName);
				fileName = fileName.append(".apk");
				File apkFile = new File(dir, fileName.toString());
				if (isWithin(dir, apkFile))
					file = apkFile;
			} else {
				DebugLog.logValue("创建apk目录失败------------" + packageName + "|");
			}
		}
		return file;
	}

	/**
	 * The added separator keeps the base itself from counting as inside, and stops a sibling such
	 * as "root2" from matching base "root"; an IOException while resolving either path counts as
	 * outside.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return target.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean isApkFile(File file) {
		return file != null && file.exists() && file.isFile() && file.getName().endsWith(".apk");
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void noOp() {

	}

	/**
	 * In-memory copy of a whole record file, shared by loadRecords, appendRecord and listToJson.
	 */
	public static JSONArray records;
	/**
	 * Folder holding the per-user record files, set by createRecordPath.
	 */
	public static String cachePath;
	/**
	 * Set by loadRecords when it replaces a record file of 1 MB or more.
	 */
	public static String recordPath; // 记录文件

	/**
	 * A null or empty string starts a fresh array; on a parse error a fresh array is started too.
	 */
	private static void initRecords(String json) {
		try {
			if ((json == null) || (json.equals(""))) {
				records = new JSONArray();
			} else {
				records = new JSONArray(json);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			records = new JSONArray();
		}
	}

	/**
	 * Uses <external storage>/<app folder>/cache/<package> when storage is mounted, else
	 * /data/data/<package>, creates it, and returns the path of <userId>.txt inside it; when the
	 * folder cannot be made a directory it shows a toast and returns null.
	 */
	public static String createRecordPath(String userId, Activity activity) {
		String appName = activity.getPackageName();
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			cachePath = Environment.getExternalStorageDirectory().getPath() + File.separator
					+ "drararo" + File.separator + "cache" + File.separator + appName;

		} else {
			cachePath = "/data/data/" + appName;
		}
		File file = new File(cachePath);
		String recordFile = null;
		if (!file.exists()) {
			file.mkdirs();
		}
		if (file.isDirectory()) {
			recordFile = ensureTxtFile(CacheManager.cachePath, userId);
		} else {
			ToastUtil.showToast(activity, "创建文件失败");
		}

		return recordFile;
	}

	/**
	 * Creates an empty file only when none exists; the path is returned even if createNewFile
	 * fails.
	 */
	private static String ensureTxtFile(String appPath, String userId) {
		String path = appPath + File.separator + userId + ".txt";
		File file = new File(path);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return path;
	}

	/**
	 * Adds msg to records and returns the whole array as text, so every save rewrites the full
	 * history; a JSONException from put is only printed, and the possibly partial object is still
	 * added.
	 */
	private static String appendRecord(ChatMessage msg) {

		JSONObject json = new JSONObject();
		try {
			json.put("direction", msg.getDirection());
			json.put("userName", msg.userName);
			json.put("time", msg.time);
			json.put("content", msg.getContent());
			json.put("flag", msg.flag);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		records.put(json);

		return records.toString();
	}

	/**
	 * Reads the whole file into records and returns its last 30 messages oldest first, or all of
	 * them when there are 30 or fewer. Returns an empty list for a null path, and null when the
	 * path is missing, is not a file or cannot be read. A record lacking a field is skipped, so
	 * fewer messages may come back.
	 */
	public static List loadRecords(int map_id, String path, Activity activity) {
		
		List<ChatMessage> msgs = new ArrayList<ChatMessage>();
		if (path == null)
			return msgs;
		File file = new File(path);
		// 文件不存在或者不是文件时
		if (!file.exists() || !file.isFile()) {
			return null;
		}

		FileInputStream fis = null;
		// ByteArrayOutputStream相当于内存输出流
		ByteArrayOutputStream baos = null;
		// 将读取的输入流数据先写入这个字节数组
		byte[] buffer = new byte[1024];
		int len = 0;
		try{
			fis = new FileInputStream(path);
			fis.available();
			baos = new ByteArrayOutputStream();
			// 开始读取输入流中的数据
			while ((len = fis.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			initRecords(new String(baos.toByteArray()));
			// 取出json中的n条记录
			JSONObject json = null;
			int len_s = records.length();
			// With 45 records, i runs from 30 down to 1 and reads indexes 15 through 44 in order.
			if (len_s > 30) {
				for (int i = 30; i > 0; i--) {
					try {
						json = records.getJSONObject(len_s - i);
						ChatMessage msg = new ChatMessage();
						msg.setDirection(json.getInt("direction"));
						msg.userName = json.getString("userName");
						msg.time = json.getString("time");
						msg.setContent(json.getString("content"));
						msg.flag = json.getInt("flag");
						msgs.add(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else {
				for (int i = 0; i < len_s; i++) {
					try {
						json = records.getJSONObject(i);
						ChatMessage msg = new ChatMessage();
						msg.setDirection(json.getInt("direction"));
						msg.userName = json.getString("userName");
						msg.time = json.getString("time");
						msg.setContent(json.getString("content"));
						msg.flag = json.getInt("flag");
						msgs.add(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			// 判断文件的大小如果大于1MB则删除旧的换新的
			boolean succcess = false;
			// The size of the file as read decides; at 1 MB or more it is deleted and recreated
			// empty as <map_id>.txt, and recordPath points to it.
			Long fileSize = file.length();
			if (fileSize >= 1024 * 1024) {
				succcess = file.delete();
				CacheManager.recordPath = CacheManager.createRecordPath(map_id + "", activity);
			}
			// Only after a successful delete is records reset and refilled with just the returned
			// messages, which become the new file, so the log shrinks to at most 30 entries.
			if (succcess) {
				CacheManager.initRecords(null);
				// 将剩余的数据保存在文件中
				String tempRecord = CacheManager.recordPath;
				try {
					FileOutputStream fos = new FileOutputStream(tempRecord);
					byte[] mBuffer = (listToJson(msgs)).getBytes("UTF-8");
					fos.write(mBuffer);
					fos.close();

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			msgs = null;
		} catch (IOException e) {
			e.printStackTrace();
			msgs = null;
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		return msgs;
	}

	/**
	 * Adds to records rather than to a fresh array, so the caller resets records first, as
	 * loadRecords does with initRecords(null).
	 */
	private static String listToJson(List<ChatMessage> msgs) {

		for (int i = 0; i < msgs.size(); i++) {
			ChatMessage msg = msgs.get(i);

			JSONObject json = new JSONObject();

			try {
				json.put("direction", msg.getDirection());
				json.put("userName", msg.userName);
				json.put("time", msg.time);
				json.put("content", msg.getContent());
				json.put("flag", msg.flag);
				records.put(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return records.toString();
	}

	/**
	 * Overwrites recordFileName with every record held in memory plus msg; errors are only
	 * printed.
	 */
	public static void saveRecord(ChatMessage msg, String recordFileName) {
		try {
			FileOutputStream fos = new FileOutputStream(recordFileName);
			byte[] mBuffer = (appendRecord(msg)).getBytes("UTF-8");
			fos.write(mBuffer);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
