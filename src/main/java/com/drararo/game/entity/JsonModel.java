package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model of the SDK server's JSON: a reply nests it under getJsonKey(), a request carries it as
 * getKey() : getValue().
 */
public abstract class JsonModel {

	public abstract String getJsonKey();

	public abstract void fromJson(JSONObject json) throws JSONException;

	/** The fields sent to the server. */
	protected abstract JSONObject toJson() throws JSONException;

	public String getKey() {
		return getJsonKey();
	}

	public Object getValue() {
		try {
			return toJson();
		} catch (JSONException e) {
			// On a JSONException the model is sent as an empty object instead of failing the
			// request.
			return new JSONObject();
		}
	}

	static String string(JSONObject json, String key) throws JSONException {
		// A missing key or a JSON null gives null instead of throwing.
		return json.isNull(key) ? null : json.getString(key);
	}

	@Override
	public String toString() {
		return getKey() + "=" + getValue();
	}
}
