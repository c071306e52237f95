/*
 * Forwards events to the base library's StatRecorder; a bare event is recorded with a fresh empty
 * map.
 */
package com.daltedex.smartdialer.usage;

import java.util.HashMap;
import java.util.Map;

/**
 * Event records: an event alone is recorded as a path of its own with no values.
 */
public class NewStatRecorder {

    public static void recordEvent(String event) {
        // A new map is made per call, so no two records share one.
        com.daltedex.dialer.base.stat.StatRecorder.record(event, new HashMap<String, Object>());
    }

    public static void recordEvent(String path, String key, Map<String, Object> values) {
        com.daltedex.dialer.base.stat.StatRecorder.record(path, key, values);
    }
}
