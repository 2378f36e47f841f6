/*
 * Parses a game's detail. toJson does not write the screenshots back, so only the text fields and
 * screenshotType are sent.
 */
package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one game of the app list.
 */
public class AppInfoDetail extends JsonModel {

	public String systemRequirement;
	public String description;
	/**
	 * Read with optInt, so it is 0 when absent.
	 */
	public int screenshotType;
	/** The addresses of the game's screenshots. */
	public String[] screenshots = new String[0];

	@Override
	public String getJsonKey() {
		return "appinfo";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		systemRequirement = string(json, "systemRequirement");
		description = string(json, "description");
		screenshotType = json.optInt("screenshotType");
		org.json.JSONArray shots = json.optJSONArray("screenshots");
		// A missing or non-array key gives an empty array, never null, so ImageAdapter can always
		// take its length.
		screenshots = new String[shots == null ? 0 : shots.length()];
		for (int i = 0; i < screenshots.length; i++)
			screenshots[i] = shots.getString(i);
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("systemRequirement", systemRequirement);
		json.put("description", description);
		json.put("screenshotType", screenshotType);
		return json;
	}
}
