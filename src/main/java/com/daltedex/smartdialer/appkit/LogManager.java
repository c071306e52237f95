/*
 * Reads the debuggable flag from the application info once in init and caches it for isLogEnabled.
 */
package com.daltedex.smartdialer.appkit;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the app's verbose log is on: it is in a debuggable build.
 */
public class LogManager {
    /**
     * Stays false until init runs, so any caller before then sees logging as off.
     */
    private static boolean sLogEnabled;

    public static void init(Context context) {
        sLogEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isLogEnabled() {
        return sLogEnabled;
    }
}
