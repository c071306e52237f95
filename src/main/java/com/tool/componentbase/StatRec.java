/*
 * Builds a parameter map for one analytics event, logs it, and hands it to StatRecorder.record.
 * The event type is always stored under the fixed key KEY_EVENT_TYPE. Both public entry points
 * funnel into the private record(String, Map), which prints the map before forwarding it. The
 * logging shows the event type first, at warning level, and then each other parameter at info
 * level.
 */
package com.tool.componentbase;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.matrix_moneyball.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class StatRec {
    private static final String KEY_EVENT_TYPE = StringDecoder.decode("");

    @SafeVarargs
    public static void record(String eventName, String eventType, @Nullable Pair<String, Object>... pairs) {
        // A fresh map is built on each call. It is filled with the event type first, so a pair
        // whose key equals KEY_EVENT_TYPE overwrites the event type, because HashMap.put replaces
        // the value.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_EVENT_TYPE, eventType);
        // Stops at the first incomplete pair
        if (pairs != null) {
            for (Pair<String, Object> pair : pairs) {
                if (pair == null || pair.first == null || pair.second == null) {
                    break;
                }
                params.put(pair.first, pair.second);
            }
        }
        record(eventName, params);
    }

    @Deprecated
    public static void recordEvent(String eventName, String eventType, @Nullable Map<String, Object> params){
        if(params == null){
            // A null map is replaced with a new one. A non-null map is the caller's own object, so
            // it keeps the event-type entry added on the next line.
            params = new HashMap<>();
        }
        params.put(KEY_EVENT_TYPE, eventType);
        record(eventName, params);
    }

    private static void record(String eventName, @NotNull Map<String, Object> params) {
        printStat(eventName, params);
        StatRecorder.record(eventName, params);
    }

    private static void printStat(String eventName, @NotNull Map<String, Object> params) {
        // Keys in a map are unique, so at most one entry matches and the break ends the scan
        // early.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getKey().equals(KEY_EVENT_TYPE)) {
                TLog.w(StringDecoder.decode(""), StringDecoder.decode("") + eventName + StringDecoder.decode("") + entry.getValue());
                break;
            }
        }
        // The remaining entries are logged in HashMap iteration order, not in the order the pairs
        // were passed.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!entry.getKey().equals(KEY_EVENT_TYPE)) {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + eventName + StringDecoder.decode("") + entry.getKey() + StringDecoder.decode("") + entry.getValue());
            }
        }
    }
}
