/*
 * Reports whether an activity can still be used for UI work.
 */
package com.daltedex.matrixbase.utils;

import android.app.Activity;

public class ContextUtil {

    /** Whether the activity is there and neither finishing nor destroyed. */
    public static boolean activityIsAlive(Activity activity) {
        // isDestroyed() needs API 17 or later.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
