/*
 * One eagerly created instance logs the heap in use each time an activity is created or destroyed.
 */
package com.daltedex.smartdialer.performance;

import android.app.Activity;

import com.daltedex.base.tplog.TLog;

/**
 * Logs the heap in use as activities come and go.
 */
public class MemoryMonitor {
    private static final MemoryMonitor INSTANCE = new MemoryMonitor();

    public static MemoryMonitor getInst() {
        return INSTANCE;
    }

    public void onActivityCreated(Activity activity) {
        log("created", activity);
    }

    public void onActivityDestroyed(Activity activity) {
        log("destroyed", activity);
    }

    private void log(String event, Activity activity) {
        Runtime runtime = Runtime.getRuntime();
        // Used memory is total minus free. For example, 64 MB total with 16 MB free logs 49152 KB.
        TLog.i("MemoryMonitor", "%s %s, heap used %d KB", event, activity.getClass().getSimpleName(),
                (runtime.totalMemory() - runtime.freeMemory()) / 1024);
    }
}
