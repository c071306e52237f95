/*
 * Both methods stamp the current wall-clock time into PerformanceMonitor under a fixed name. The
 * monitor keeps one entry per name, so a later call with the same name overwrites the earlier
 * value.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.content.Context;

import com.daltedex.smartdialer.performance.PerformanceMonitor;

/**
 * Per-launch work around the main screen: it marks when the first screen was created and each
 * time the app's environment resumes.
 */
public class StartupStuff {

    public static void doInThreadAfterActivityCreate(Activity activity) {
        PerformanceMonitor.recordTimestamp("afterActivityCreate", System.currentTimeMillis());
    }

    public static void resumeEnvWithContext(Context context) {
        PerformanceMonitor.recordTimestamp("resumeEnv", System.currentTimeMillis());
    }
}
