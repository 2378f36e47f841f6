/*
 * Carries one account in both directions: fromJson fills it from a reply's user object, and toJson
 * writes every field. fromJson never reads newPassword, so it is not restored when AccountStore
 * reads saved entries back. A missing userId or loginState becomes 0.
 */
package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A user of the SDK server: the signed-in session, and an entry of the saved accounts.
 */
public class AccountEntry extends JsonModel {

	public String username;
	public String password;
	public int userId;
	public String token;
	public String sign;
	public String sessionKey;
	public int loginState;
	public String newPassword;
	public String phone;

	@Override
	public String getJsonKey() {
		return "user";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// string gives null for a missing or JSON-null key, so absent text fields stay null rather
		// than "null".
		username = string(json, "username");
		password = string(json, "password");
		userId = json.optInt("userId");
		token = string(json, "token");
		sign = string(json, "sign");
		sessionKey = string(json, "sessionKey");
		loginState = json.optInt("loginState");
		phone = string(json, "phone");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("username", username);
		json.put("password", password);
		json.put("userId", userId);
		json.put("token", token);
		json.put("sign", sign);
		json.put("sessionKey", sessionKey);
		json.put("loginState", loginState);
		json.put("newPassword", newPassword);
		json.put("phone", phone);
		return json;
	}
}
