package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A charge amount offered by the server; for SMS pay, the confirm text and a flag, "1" to ask for it.
 */
public class RechargeOption extends JsonModel {

	public double amount;
	public String confirmText;
	public String confirmFlag;

	@Override
	public String getJsonKey() {
		return "option";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// A missing amount reads as 0.0.
		amount = json.optDouble("amount", 0);
		confirmText = string(json, "e");
		// The flag stays text; "1" asks for the confirm text.
		confirmFlag = string(json, "f");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("amount", amount);
		json.put("e", confirmText);
		json.put("f", confirmFlag);
		return json;
	}
}
