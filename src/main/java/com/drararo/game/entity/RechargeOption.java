package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A charge amount offered by the server; for SMS pay, e is the confirm text and f "1" asks for it.
 */
public class RechargeOption extends JsonModel {

	public double amount;
	public String e;
	public String f;

	@Override
	public String getJsonKey() {
		return "option";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		amount = json.optDouble("amount", 0);
		e = string(json, "e");
		f = string(json, "f");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("amount", amount);
		json.put("e", e);
		json.put("f", f);
		return json;
	}
}
