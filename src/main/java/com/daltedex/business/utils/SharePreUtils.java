/*
 * Each getInstance call makes a new wrapper over the file "business_preferences" and prefers the
 * application context, so the wrapper keeps no activity alive. The wrapper reads and writes
 * boolean flags.
 */
package com.daltedex.business.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The business library's own preferences file.
 */
public class SharePreUtils {
    private static final String FILE_NAME = "business_preferences";

    private final SharedPreferences mPreferences;

    private SharePreUtils(Context context) {
        mPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static SharePreUtils getInstance(Context context) {
        return new SharePreUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * A key that holds a value of another type makes getBoolean throw ClassCastException, and the
     * caller gets the default instead.
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return mPreferences.getBoolean(key, defaultValue);
        } catch (ClassCastException e) {
            return defaultValue;
        }
    }
}
