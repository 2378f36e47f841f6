package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment to look up or report: pay type a, order b, payment lines d.
 */
public class PayResult extends JsonModel {

	public int a;
	public String b;
	/** 1 while an SMS payment is being sent, 0 when none is (or it was cancelled). */
	public int c;
	public String d;

	@Override
	public String getJsonKey() {
		return "h";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		a = json.optInt("a");
		b = string(json, "b");
		c = json.optInt("c");
		d = string(json, "d");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("a", a);
		json.put("b", b);
		json.put("c", c);
		json.put("d", d);
		return json;
	}
}
