/*
 * Writes debug log lines with Android's Log.
 */
package com.daltedex.metis.util;

import android.util.Log;

public class MetisLogger {
    public static void d(String tag, String msg) {
        // String.valueOf makes a null message log as "null".
        Log.d(tag, String.valueOf(msg));
    }
}
