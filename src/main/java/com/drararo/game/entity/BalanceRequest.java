package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A typed request to the SDK server: type, and its parameters as JSON text.
 */
public class BalanceRequest extends JsonModel {

	public int type;
	public String params;

	@Override
	public String getJsonKey() {
		return "request";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// The server uses the short keys a and b, and toJson writes the same ones.
		type = json.optInt("a");
		params = string(json, "b");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("a", type);
		json.put("b", params);
		return json;
	}
}
