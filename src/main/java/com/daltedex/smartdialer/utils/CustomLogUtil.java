/*
 * Passes each key-point message and its tag straight to TLog.i, adding nothing of its own.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;

/**
 * The log of the app's key points (process start, activity and foreground changes).
 */
public class CustomLogUtil {

    public static void keyLog(String tag, String message) {
        TLog.i(tag, message);
    }
}
