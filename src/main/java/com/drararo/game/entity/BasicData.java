package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's base settings from the server: the one-key register SMS (apiHost = message text,
 * apiPath = number), the session pair, the collection file and the service contacts.
 */
public class BasicData extends JsonModel {

	public String apiHost;
	public String apiPath;
	public String sessionId;
	public String sessionKey;
	public String collectionUrl;
	public String servicePhone;
	public String serviceQq;
	public String extraInfo;

	@Override
	public String getJsonKey() {
		return "base";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		apiHost = string(json, "a");
		apiPath = string(json, "b");
		sessionId = string(json, "c");
		sessionKey = string(json, "d");
		collectionUrl = string(json, "e");
		servicePhone = string(json, "f");
		serviceQq = string(json, "g");
		extraInfo = string(json, "h");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("a", apiHost);
		json.put("b", apiPath);
		json.put("c", sessionId);
		json.put("d", sessionKey);
		json.put("e", collectionUrl);
		json.put("f", servicePhone);
		json.put("g", serviceQq);
		json.put("h", extraInfo);
		return json;
	}
}
