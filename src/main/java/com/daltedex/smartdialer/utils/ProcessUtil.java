/*
 * Gives the current process name and a short form of it.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;

/**
 * The current process's name: the base library's lookup, and its short form.
 */
public class ProcessUtil {

    public static String getCurrentProcessName(Context context) {
        return com.daltedex.dialer.base.baseutil.ProcessUtil.getCurrentProcessName(context);
    }

    /** The part after ':' of a secondary process's name, or "main" for the main process. */
    public static String getCurrentProcessShortName(Context context) {
        // Assumes the lookup returns a non-null name; otherwise indexOf would throw.
        String name = getCurrentProcessName(context);
        // For "pkg:remote" this yields "remote". The split is at the first colon, so "pkg:a:b"
        // yields "a:b".
        int colon = name.indexOf(':');
        return colon < 0 ? "main" : name.substring(colon + 1);
    }
}
