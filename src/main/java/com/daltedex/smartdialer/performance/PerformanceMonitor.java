/*
 * Keeps named start-up timestamps in a synchronized, insertion-ordered map and logs each one as it
 * is recorded. It also fixes one random launch id per process load and tags foreground and
 * background logs with it.
 */
package com.daltedex.smartdialer.performance;

import com.daltedex.base.tplog.TLog;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Start-up timestamps of this launch (application, first screen, ...), logged as they come, and the
 * launch's id.
 */
public class PerformanceMonitor {
    private static final String TAG = "PerformanceMonitor";
    /**
     * Generated when the class loads, so it stays the same for the whole process.
     */
    private static final String LAUNCH_ID = UUID.randomUUID().toString();
    /**
     * Insertion order is kept, and re-recording an existing name updates its time without moving
     * it.
     */
    private static final Map<String, Long> sTimestamps = new LinkedHashMap<>();

    public static synchronized void clearPageEnterTimestamp() {
        sTimestamps.clear();
    }

    public static synchronized void recordTimestamp(String name, long timeMillis) {
        sTimestamps.put(name, timeMillis);
        TLog.i(TAG, "%s at %d", name, timeMillis);
    }

    public static synchronized Map<String, Long> getTimestamps() {
        // A copy is returned so callers can iterate it without holding the lock.
        return new LinkedHashMap<>(sTimestamps);
    }

    public static void onAppForeground() {
        TLog.i(TAG, "app foreground, launch %s", LAUNCH_ID);
    }

    public static void onAppBackground() {
        TLog.i(TAG, "app background, launch %s", LAUNCH_ID);
    }

    public static String getLaunchId() {
        return LAUNCH_ID;
    }
}
