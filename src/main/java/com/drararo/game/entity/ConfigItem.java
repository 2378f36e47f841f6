/*
 * Parses a payment channel. toJson leaves out amounts, so the amount list travels only from the
 * server.
 */
package com.drararo.game.entity;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A payment channel offered by the server; channelType 6 is SMS.
 */
public class ConfigItem extends JsonModel {

	public int channelType;
	public int id;
	public String name;
	public String description;
	public String tip;
	/** The amounts offered, comma-separated. */
	public String amounts;

	/** The channel types this SDK can pay through. */
	public static Set<Integer> enabledChannels() {
		// A new mutable set is built on each call, so a caller changing it affects no other
		// caller; contains(channelType) is true only for 2, 3, 4 or 6.
		Set<Integer> set = new HashSet<Integer>();
		set.add(2);
		set.add(3);
		set.add(4);
		set.add(6);
		return set;
	}

	@Override
	public String getJsonKey() {
		return "channels";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		channelType = json.optInt("type");
		id = json.optInt("id");
		name = string(json, "name");
		description = string(json, "description");
		tip = string(json, "tip");
		// Kept as the raw comma-separated text; splitting it is left to callers.
		amounts = string(json, "amounts");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("type", channelType);
		json.put("id", id);
		json.put("name", name);
		json.put("description", description);
		json.put("tip", tip);
		return json;
	}
}
