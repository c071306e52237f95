/*
 * Reports whether a context is, or wraps, an activity that is finishing or destroyed.
 */
package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class ActivityUtil {

    /** Whether the context is (or wraps) an activity that is finishing or destroyed. */
    public static boolean isActivityDestroyed(Context context) {
        // Unwraps wrapper layers until an activity is found or the context is no longer a wrapper.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        // Non-activity contexts, such as the application or null, count as not destroyed.
        return false;
    }
}
