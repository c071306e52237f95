/*
 * Files app statistics with the usage SDK: initialize stores the usage type and sets up
 * UsageRecorder, and every record call passes that type, a path and a map of values to
 * UsageRecorder. The smaller overloads wrap one key and value, or one event name, in a fresh map.
 */
package com.daltedex.dialer.base.stat;

import com.daltedex.usage.AbsUsageAssist;
import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's statistics: each record is a path with a map of values, filed under the usage type
 * given to initialize and handed to the usage SDK.
 */
public class StatRecorder {
    private static final String KEY_EVENT = "event";

    /**
     * Null until initialize runs, so records made before then carry a null type.
     */
    private static String sUsageType;

    public static void initialize(String usageType, AbsUsageAssist assist, boolean isGoogleChannel) {
        sUsageType = usageType;
        UsageRecorder.initialize(assist);
    }

    public static void record(String path, Map<String, Object> values) {
        // A null map is replaced by an empty one, so the SDK always receives a map.
        UsageRecorder.record(sUsageType, path, values == null ? new HashMap<String, Object>() : values);
    }

    public static void record(String path, String key, Object value) {
        Map<String, Object> values = new HashMap<>();
        values.put(key, value);
        record(path, values);
    }

    public static void recordEvent(String path, String event) {
        // For example, recordEvent("call", "end") records {"event": "end"} under the path "call".
        record(path, KEY_EVENT, event);
    }

    public static void realTimeSend() {
        UsageRecorder.send();
    }
}
