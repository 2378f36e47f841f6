/*
 * Parses a game entry of the app list, with missing numbers as 0 and missing text as null. toJson
 * sends back only id, packageName and version, so the display fields do not round-trip.
 */
package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game of the vendor's app list.
 */
public class ApkInfo extends JsonModel {

	public int id;

	public String name;

	public String packageName;

	public String version;

	public String iconUrl;

	public String downloadUrl;

	public String fileSize;

	public int downloadCount;

	/**
	 * Kept as a double here; ServerListAdapter truncates it for display.
	 */
	public double score;

	@Override
	public String getJsonKey() {
		return "apk";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// optInt gives 0 when id is missing, and the id also keys the game's icon cache file.
		id = json.optInt("id");
		name = string(json, "name");
		packageName = string(json, "packageName");
		version = string(json, "version");
		iconUrl = string(json, "iconUrl");
		downloadUrl = string(json, "downloadUrl");
		fileSize = string(json, "fileSize");
		downloadCount = json.optInt("downloadCount");
		score = json.optDouble("score", 0);
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("packageName", packageName);
		json.put("version", version);
		return json;
	}
}
