/*
 * Maps the server's one-letter keys a to h onto named fields in both directions, and absent text
 * reads as null. fromJson and toJson must keep the same letter for each field.
 */
package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's base settings from the server: the one-key register SMS, the account it registers,
 * the collection file and the service contacts.
 */
public class BasicData extends JsonModel {

	public String smsContent;
	public String smsNumber;
	public String userName;
	public String password;
	public String collectionUrl;
	public String servicePhone;
	public String serviceQq;
	public String extraInfo;

	@Override
	public String getJsonKey() {
		return "base";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// These letters must match those in toJson below; changing one in only one method would
		// swap values after a round trip.
		smsContent = string(json, "a");
		smsNumber = string(json, "b");
		userName = string(json, "c");
		password = string(json, "d");
		collectionUrl = string(json, "e");
		servicePhone = string(json, "f");
		serviceQq = string(json, "g");
		extraInfo = string(json, "h");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("a", smsContent);
		json.put("b", smsNumber);
		json.put("c", userName);
		json.put("d", password);
		json.put("e", collectionUrl);
		json.put("f", servicePhone);
		json.put("g", serviceQq);
		json.put("h", extraInfo);
		return json;
	}
}
