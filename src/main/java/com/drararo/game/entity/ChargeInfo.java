package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A charge order as sent to the SDK server; i is the IMSI.
 */
public class ChargeInfo extends JsonModel {

	public int amount;
	public int productId;
	public String a;
	public String b;
	public String c;
	public String d;
	public String k;
	public String i;

	@Override
	public String getJsonKey() {
		return "charge";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		amount = json.optInt("amount");
		productId = json.optInt("productId");
		a = string(json, "a");
		b = string(json, "b");
		c = string(json, "c");
		d = string(json, "d");
		k = string(json, "k");
		i = string(json, "i");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("amount", amount);
		json.put("productId", productId);
		json.put("a", a);
		json.put("b", b);
		json.put("c", c);
		json.put("d", d);
		json.put("k", k);
		json.put("i", i);
		return json;
	}
}
