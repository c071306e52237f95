/*
 * Static front for one PrefFile with the suffix "_essential", so the file's name is the package
 * name followed by that suffix. Getters go through PrefFile, which returns the default on a type
 * clash; each setter opens an editor, writes or removes one key, and applies.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;

/**
 * The app's essential preferences: account, cookie and app-state keys, in a file of their own.
 */
public class PrefEssentialUtil {
    /**
     * Made when the class loads, but it opens the file only on each access, so init may be called
     * after the class is first used.
     */
    private static final PrefFile FILE = new PrefFile("_essential");

    /** Sets the context the preference files are opened with; without it BaseUtil's is used. */
    public static void init(Context context) {
        PrefFile.init(context);
    }

    public static boolean getKeyBoolean(String key, boolean defaultValue) {
        return FILE.getBoolean(key, defaultValue);
    }

    public static int getKeyInt(String key, int defaultValue) {
        return FILE.getInt(key, defaultValue);
    }

    public static long getKeyLong(String key, long defaultValue) {
        return FILE.getLong(key, defaultValue);
    }

    public static float getKeyFloat(String key, float defaultValue) {
        return FILE.getFloat(key, defaultValue);
    }

    public static String getKeyString(String key, String defaultValue) {
        return FILE.getString(key, defaultValue);
    }

    /**
     * apply() stores the value in memory at once and writes it to disk later, so a value set here
     * reads back right away but can be lost if the process dies before the write.
     */
    public static void setKey(String key, boolean value) {
        FILE.edit().putBoolean(key, value).apply();
    }

    public static void setKey(String key, int value) {
        FILE.edit().putInt(key, value).apply();
    }

    public static void setKey(String key, long value) {
        FILE.edit().putLong(key, value).apply();
    }

    public static void setKey(String key, float value) {
        FILE.edit().putFloat(key, value).apply();
    }

    public static void setKey(String key, String value) {
        FILE.edit().putString(key, value).apply();
    }

    public static void deleteKey(String key) {
        FILE.edit().remove(key).apply();
    }

    public static boolean containsKey(String key) {
        return FILE.contains(key);
    }
}
