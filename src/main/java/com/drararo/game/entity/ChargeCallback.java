/*
 * Maps keys a and b to message and maxLength in both directions; maxLength is kept as text, and
 * absent keys read as null.
 */
package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's callback data sent with a charge order.
 */
public class ChargeCallback extends JsonModel {

	public String message;
	public String maxLength;

	@Override
	public String getJsonKey() {
		return "callback";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		message = string(json, "a");
		maxLength = string(json, "b");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("a", message);
		json.put("b", maxLength);
		return json;
	}
}
