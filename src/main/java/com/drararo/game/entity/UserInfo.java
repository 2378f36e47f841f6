package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account centre's service addresses: c the game site, d the page opened outside the SDK,
 * e the service phone and f the service QQ (the contact page), g the forum, h the guides.
 */
public class UserInfo extends JsonModel {

	public String c;
	public String d;
	public String e;
	public String f;
	public String g;
	public String h;

	@Override
	public String getJsonKey() {
		return "links";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		c = string(json, "c");
		d = string(json, "d");
		e = string(json, "e");
		f = string(json, "f");
		g = string(json, "g");
		h = string(json, "h");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		return new JSONObject().put("c", c).put("d", d).put("e", e).put("f", f).put("g", g).put("h", h);
	}
}
