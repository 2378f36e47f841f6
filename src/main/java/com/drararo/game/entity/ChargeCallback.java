package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's callback data sent with a charge order.
 */
public class ChargeCallback extends JsonModel {

	public String a;
	public String b;

	@Override
	public String getJsonKey() {
		return "callback";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		a = string(json, "a");
		b = string(json, "b");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("a", a);
		json.put("b", b);
		return json;
	}
}
