package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The status part of every SDK server reply. d and serviceInfo hold the service contacts, e and
 * payInfo the payment text.
 */
public class ApiResponse extends JsonModel {

	public int code;
	public String message;
	public String data;
	public String c;
	public String d;
	public String e;
	public String serviceInfo;
	public String payInfo;
	public String bindConfig;

	@Override
	public String getJsonKey() {
		return "result";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// A missing code reads as -1, not 0.
		code = json.optInt("code", -1);
		message = string(json, "message");
		data = string(json, "data");
		c = string(json, "c");
		// Each alias gets the same value. toJson sends only d and e, never serviceInfo or payInfo.
		serviceInfo = d = string(json, "d");
		payInfo = e = string(json, "e");
		bindConfig = string(json, "bindConfig");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("code", code);
		json.put("message", message);
		json.put("data", data);
		json.put("c", c);
		json.put("d", d);
		json.put("e", e);
		json.put("bindConfig", bindConfig);
		return json;
	}
}
