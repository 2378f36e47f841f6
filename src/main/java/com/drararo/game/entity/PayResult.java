package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment to look up or report: its pay type, order and payment lines.
 */
public class PayResult extends JsonModel {

	public int payType;
	public String orderId;
	/** 1 while an SMS payment is being sent, 0 when none is (or it was cancelled). */
	public int sending;
	public String details;

	@Override
	public String getJsonKey() {
		// Nested under "h", with the fields under a to d.
		return "h";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		payType = json.optInt("a");
		orderId = string(json, "b");
		// A missing c reads as 0, i.e. not sending.
		sending = json.optInt("c");
		details = string(json, "d");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("a", payType);
		json.put("b", orderId);
		json.put("c", sending);
		json.put("d", details);
		return json;
	}
}
