// Stand-in for the vendor utility library's logger (com.bytedance.common.utility, obfuscated a): debug logging that
// follows the platform's log level.
package com.bytedance.common.utility;

import android.util.Log;

public final class a_2 {
    private static final String TAG = "bytedance";

    private a_2() {
    }

    public static boolean a() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void b(String tag, String msg) {
        if (a()) {
            Log.d(tag, msg);
        }
    }
}
