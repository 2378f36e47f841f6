/*
 * Builds the device part of a request from the Android ID, Build.MODEL and the package name, or
 * parses it back from JSON. The Context constructor never sets loginMode, so it stays 0 until a
 * caller assigns it.
 */
package com.drararo.game.entity;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device part of every SDK request.
 */
public class DeviceInfo extends JsonModel {

	public int loginMode;
	public String deviceId;
	public String model;
	public String packageName;

	/**
	 * The empty form is for fromJson, which fills every field.
	 */
	public DeviceInfo() {
	}

	public DeviceInfo(Context context) {
		// ANDROID_ID is read from Settings.Secure through the content resolver.
		deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		model = Build.MODEL;
		packageName = context.getPackageName();
	}

	@Override
	public String getJsonKey() {
		return "device";
	}

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		loginMode = json.optInt("loginMode");
		deviceId = string(json, "deviceId");
		model = string(json, "model");
		packageName = string(json, "packageName");
	}

	@Override
	protected JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("loginMode", loginMode);
		json.put("deviceId", deviceId);
		json.put("model", model);
		json.put("packageName", packageName);
		return json;
	}
}
