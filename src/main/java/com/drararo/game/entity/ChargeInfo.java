/*
 * Holds a charge order with amount and productId under plain names and the other fields under
 * letter keys (a–d, k, i). fromJson and toJson use the same keys, so an order survives a round
 * trip. Missing numbers become 0 and missing text becomes null.
 */
package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A charge order as sent to the SDK server.
 */
public class ChargeInfo extends JsonModel {

	public int amount;
	public int productId;
	public String itemId;
	public String productName;
	public String orderId;
	public String totalPrice;
	public String message;
	public String imsi;

	@Override
	public String getJsonKey() {
		return "charge";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// optInt turns an absent or non-numeric amount into 0.
		amount = json.optInt("amount");
		productId = json.optInt("productId");
		itemId = string(json, "a");
		productName = string(json, "b");
		orderId = string(json, "c");
		totalPrice = string(json, "d");
		message = string(json, "k");
		imsi = string(json, "i");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("amount", amount);
		json.put("productId", productId);
		json.put("a", itemId);
		json.put("b", productName);
		json.put("c", orderId);
		json.put("d", totalPrice);
		json.put("k", message);
		json.put("i", imsi);
		return json;
	}
}
