// Stand-in for the download SDK's tool helpers (obfuscated f.i).
package com.ss.android.downloadlib.f;

import android.os.Looper;
import android.text.TextUtils;

import com.ss.android.a.a.b.c;

import org.json.JSONException;
import org.json.JSONObject;

public final class i {
    private i() {
    }

    /** True on the main (UI) thread. */
    public static boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String a(String s, int maxLength) {
        return s == null || s.length() <= maxLength ? s : s.substring(0, maxLength);
    }

    public static JSONObject a(JSONObject json) {
        if (json == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public static long a(JSONObject json, String key) {
        return json.optLong(key);
    }

    public static <T> T a(T[] values) {
        for (T value : values) {
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /** True when the model names the package of its app. */
    public static boolean a(c model) {
        return model != null && !TextUtils.isEmpty(model.v());
    }
}
