// Stand-in for the download SDK's EventTracker: permission results go to the event sender.
package com.ss.android.downloadlib.util;

import com.ss.android.downloadlib.core.DownloadContext;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker {
    private EventTracker() {
    }

    public static void trackPermissionGranted(String url, String permission) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        params.put("permission", permission);
        DownloadContext.getEventSender().sendEvent("permission", "granted", params, null);
    }

    public static void trackPermissionDenied(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("url", url);
        DownloadContext.getEventSender().sendEvent("permission", "denied", params, null);
    }
}
