/*
 * One static call builds a map of one or two entries and hands it to StatRecorder under the page
 * name.
 */
package com.game.baseutil.webview;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/** Records that a web screen was opened with a stat key and value, and from where. */
public class WebViewReporter {
    public static void report(String page, String statsKey, String statsValue, String source) {
        Map<String, Object> values = new HashMap<>();
        values.put(statsKey, statsValue);
        // A null source adds no entry, so the map then holds only the stat key and value.
        if (source != null) {
            values.put("source", source);
        }
        StatRecorder.record(page, values);
    }
}
