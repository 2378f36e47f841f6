/*
 * Turns JSON text into JsonModel objects by reflection: each method creates instances of the given
 * class through its no-arg constructor and lets fromJson fill them. The nested variants first
 * build a throwaway instance only to learn from getJsonKey which member of the outer object holds
 * the data. A null string, malformed JSON, a bad element or a failed instantiation prints the
 * stack trace and yields null.
 */
package com.drararo.game.util;

import java.lang.reflect.Array;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.drararo.game.entity.JsonModel;

public final class JsonParser {

    /**
     * type must implement JsonModel; otherwise the cast throws ClassCastException, which none of
     * these catch blocks handle.
     */
    public static JsonModel parseObject(Class type, String json) {
        try {
            if (json != null) {
                JSONObject jo = new JSONObject(json);
                JsonModel obj = (JsonModel) type.newInstance();
                obj.fromJson(jo);
                return obj;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JsonModel[] parseObjectArray(Class type, String json) {
        try {
            if (json != null) {
                JSONArray ja = new JSONArray(json);
                // Array.newInstance makes an array of the given class, so the cast to JsonModel[]
                // holds only for JsonModel subtypes; "[]" gives a zero-length array, and one
                // element that is not an object makes the whole call return null.
                JsonModel[] arr = (JsonModel[]) Array.newInstance(type, ja.length());
                for (int i = 0; i < ja.length(); i++) {
                    JsonModel item = (JsonModel) type.newInstance();
                    item.fromJson(ja.getJSONObject(i));

                    arr[i] = item;
                }
                return arr;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JsonModel parseNestedObject(Class type, String json) {
        try {
            if (json != null) {
                JSONObject jo = new JSONObject(json);
                JsonModel obj = (JsonModel) type.newInstance();
                // isNull is true both for a missing key and for a JSON null value, and either one
                // leads to a null result.
                if (!jo.isNull(obj.getJsonKey())) {
                    obj.fromJson(jo.getJSONObject(obj.getJsonKey()));
                    return obj;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JsonModel[] parseNestedArray(Class type, String json) {
        try {
            if (json != null) {
                JSONObject jo = new JSONObject(json);
                JsonModel obj = (JsonModel) type.newInstance();
                if (!jo.isNull(obj.getJsonKey())) {
                    JSONArray ja = jo.getJSONArray(obj.getJsonKey());
                    if (ja != null) {
                        JsonModel[] arr = (JsonModel[]) Array.newInstance(type, ja.length());
                        for (int i = 0; i < ja.length(); i++) {
                            JsonModel item = (JsonModel) type.newInstance();
                            item.fromJson(ja.getJSONObject(i));
                            arr[i] = item;
                        }
                        return arr;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

}
