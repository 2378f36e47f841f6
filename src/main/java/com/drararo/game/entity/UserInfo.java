package com.drararo.game.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account centre's service addresses, under the keys c (the game site), d (the page opened
 * outside the SDK), e and f (the service phone and QQ of the contact page), g (the forum) and h
 * (the guides).
 */
public class UserInfo extends JsonModel {

	public String siteUrl;
	public String externalUrl;
	public String servicePhone;
	public String serviceQq;
	public String forumUrl;
	public String guideUrl;

	@Override
	public String getJsonKey() {
		return "links";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		siteUrl = string(json, "c");
		externalUrl = string(json, "d");
		servicePhone = string(json, "e");
		serviceQq = string(json, "f");
		forumUrl = string(json, "g");
		guideUrl = string(json, "h");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		// put returns the same object, so the chain builds one object. Its keys must match those
		// of fromJson.
		return new JSONObject().put("c", siteUrl).put("d", externalUrl).put("e", servicePhone).put("f", serviceQq).put("g", forumUrl).put("h", guideUrl);
	}
}
