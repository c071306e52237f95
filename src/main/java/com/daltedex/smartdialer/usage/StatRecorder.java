/*
 * The first three methods pass straight through to the base library's StatRecorder. recordWithType
 * instead goes to UsageRecorder with an explicit usage type.
 */
package com.daltedex.smartdialer.usage;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's name for the base library's StatRecorder, plus records under a usage type of their own.
 */
public class StatRecorder {

    public static void record(String path, String key, Object value) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, key, value);
    }

    public static void record(String path, Map<String, Object> values) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, values);
    }

    public static void realTimeSend() {
        com.daltedex.dialer.base.stat.StatRecorder.realTimeSend();
    }

    /**
     * Unlike the other methods, this call bypasses the base StatRecorder and hands the type, path
     * and values to UsageRecorder.
     */
    public static void recordWithType(String type, String path, HashMap<String, Object> values) {
        UsageRecorder.record(type, path, values);
    }
}
