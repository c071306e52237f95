/*
 * Each call finds the file again from the static context and this instance's suffix, so a later
 * init moves every instance to the new context. Reads turn a stored value of another type into the
 * default.
 */
package com.daltedex.dialer.base.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * One SharedPreferences file behind PrefUtil or PrefEssentialUtil. The context is the one given to
 * init, else BaseUtil's app context. A getter that finds a value of another type under its key
 * returns the default.
 */
final class PrefFile {
    private static Context sContext;

    private final String mSuffix;

    PrefFile(String suffix) {
        mSuffix = suffix;
    }

    static void init(Context context) {
        // The application context is kept instead of an activity, so the static field holds no
        // activity; a context whose application context is null is kept as given.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences pref() {
        Context context = sContext != null ? sContext : BaseUtil.getAppContext();
        // The name is the package name plus the suffix; for example, package "a.b" with suffix
        // "_essential" gives "a.b_essential".
        return context.getSharedPreferences(context.getPackageName() + mSuffix, Context.MODE_PRIVATE);
    }

    boolean getBoolean(String key, boolean def) {
        try {
            return pref().getBoolean(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    int getInt(String key, int def) {
        try {
            return pref().getInt(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    long getLong(String key, long def) {
        try {
            return pref().getLong(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    float getFloat(String key, float def) {
        try {
            return pref().getFloat(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    String getString(String key, String def) {
        try {
            return pref().getString(key, def);
        } catch (ClassCastException e) {
            return def;
        }
    }

    SharedPreferences.Editor edit() {
        return pref().edit();
    }

    boolean contains(String key) {
        return pref().contains(key);
    }
}
