// Stand-in for the bundled ad SDK's JsonUtils: puts values into JSON objects and reads string lists.
package com.kwad.sdk.util;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static List<String> parseStringList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.optString(i));
            }
        } catch (JSONException e) {
            Logger.logThrowable(e);
        }
        return list;
    }

    public static JSONArray toJsonArray(List<String> list) {
        return new JSONArray(list);
    }

    public static void putValue(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    public static void putValue(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    public static void putValue(JSONObject json, String key, long value) {
        put(json, key, value);
    }

    public static void putValue(JSONObject json, String key, JSONArray value) {
        put(json, key, value);
    }

    public static void putValue(JSONObject json, String key, List<String> value) {
        if (value != null) {
            put(json, key, toJsonArray(value));
        }
    }

    public static void putValue(JSONObject json, String key, JsonSerializable value) {
        if (value != null) {
            put(json, key, value.toJson());
        }
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            Logger.logThrowable(e);
        }
    }
}
