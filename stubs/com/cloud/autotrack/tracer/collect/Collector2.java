// Stand-in for the autotrack SDK's Collector2, which gathers session and page events for the
// analytics server. Nothing is sent: each event is kept, in order, as "kind page" text (e.g.
// "pageStart MainActivity"), in one list for all collectors.
package com.cloud.autotrack.tracer.collect;

import com.cloud.typedef.TrackType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Collector2 {
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<String>());

    private void add(String kind, String page) {
        EVENTS.add(page == null ? kind : kind + " " + page);
    }

    public void onSessionStart() {
        add("sessionStart", null);
    }

    public void onForeground(String page) {
        add("foreground", page);
    }

    public void onBackground(String page) {
        add("background", page);
    }

    public void onResume(String page) {
        add("resume", page);
    }

    public void onPause(String page) {
        add("pause", page);
    }

    public void onPageStart(String page) {
        add("pageStart", page);
    }

    public void onPageEnd(String page) {
        add("pageEnd", page);
    }

    public void trackPage(String page, long startTime, long startElapsed, Map<String, Object> extra,
                          TrackType.Page type) {
        add("trackPage", page + " " + type);
    }

    public void flush() {
        add("flush", null);
    }
}
