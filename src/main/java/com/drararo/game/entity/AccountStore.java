/*
 * Keeps saved accounts as a JSON array under "accounts" in private SharedPreferences, and the
 * current account's name under "current". Each write reads the whole array, drops entries whose
 * ToastUtil.encode of the username equals the key, and commits the result. The list therefore
 * never holds two entries with the same key, and a re-saved account moves to the end.
 */
package com.drararo.game.entity;

import android.content.Context;
import android.content.SharedPreferences;

import com.drararo.game.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The accounts saved on this device, oldest first, and the one last signed in.
 */
public final class AccountStore {

	private final SharedPreferences prefs;

	private AccountStore(Context context) {
		prefs = context.getSharedPreferences("drararo_accounts", Context.MODE_PRIVATE);
	}

	public static AccountStore getInstance(Context context) {
		// Each call builds a new wrapper; all state lives in SharedPreferences, so separate
		// instances see the same data.
		return new AccountStore(context);
	}

	public List<AccountEntry> getAccounts() {
		List<AccountEntry> list = new ArrayList<AccountEntry>();
		try {
			// A missing preference parses as an empty array.
			JSONArray array = new JSONArray(prefs.getString("accounts", "[]"));
			for (int i = 0; i < array.length(); i++) {
				AccountEntry entry = new AccountEntry();
				entry.fromJson(array.getJSONObject(i));
				list.add(entry);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public AccountEntry[] getAll() {
		List<AccountEntry> list = getAccounts();
		return list.toArray(new AccountEntry[list.size()]);
	}

	/** The account of the last sign-in, or null. */
	public AccountEntry getCurrent() {
		String name = prefs.getString("current", null);
		for (AccountEntry entry : getAccounts())
			if (entry.username != null && entry.username.equals(name))
				return entry;
		return null;
	}

	/** Saves the account last in the list; a signed-in one becomes the current account. */
	public boolean save(AccountEntry entry) {
		if (entry == null || entry.username == null)
			return false;
		// Removing the old entry first keeps one entry per name: saving "alice" twice leaves a
		// single "alice", at the end.
		List<AccountEntry> list = without(ToastUtil.encode(entry.username));
		list.add(entry);
		SharedPreferences.Editor editor = prefs.edit().putString("accounts", toJson(list));
		// An entry with loginState other than 1 is saved without changing the current account.
		if (entry.loginState == 1)
			editor.putString("current", entry.username);
		return editor.commit();
	}

	/** Removes the account whose name has the key ToastUtil.encode gives. */
	public boolean removeAccount(String key) {
		SharedPreferences.Editor editor = prefs.edit().putString("accounts", toJson(without(key)));
		String current = prefs.getString("current", null);
		// The current account is cleared only when its name maps to the removed key.
		if (current != null && ToastUtil.encode(current).equals(key))
			editor.remove("current");
		return editor.commit();
	}

	private List<AccountEntry> without(String key) {
		List<AccountEntry> list = getAccounts();
		for (int i = list.size() - 1; i >= 0; i--)
			if (ToastUtil.encode(list.get(i).username).equals(key))
				list.remove(i);
		return list;
	}

	private static String toJson(List<AccountEntry> list) {
		JSONArray array = new JSONArray();
		for (AccountEntry entry : list)
			array.put(entry.getValue());
		return array.toString();
	}
}
