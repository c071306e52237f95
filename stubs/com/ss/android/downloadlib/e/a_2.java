// Stand-in for the download SDK's ad event logger (obfuscated e.a), in place of its event server: keeps each event
// with its label, ad id and extra JSON.
package com.ss.android.downloadlib.e;

import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.c;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final List<Event> events = new CopyOnWriteArrayList<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public List<Event> events() {
        return events;
    }

    public void log(String label, long adId, JSONObject extra) {
        events.add(new Event(label, adId, extra));
    }

    public void a(String label, com.ss.android.downloadad.a.b.a_2 record) {
        a(label, null, record);
    }

    public void a(String label, JSONObject extra, com.ss.android.downloadad.a.b.a_2 record) {
        log(label, record.j(), extra);
    }

    public void a(String label, c model, b status) {
        log(label, model.d(), null);
    }

    public void a(String label, JSONObject extra, com.ss.android.downloadlib.a.b.d.a_2 params) {
        log(label, params.a, extra);
    }

    public void b(DownloadInfo info, BaseException e) {
        com.ss.android.downloadad.a.b.a_2 record = com.ss.android.downloadlib.a.b.d.a().a(info);
        JSONObject extra = com.ss.android.downloadlib.a_2.progress(info);
        try {
            if (e != null) {
                extra.put("error_code", e.getErrorCode()).put("error_msg", e.getMessage());
            }
        } catch (Exception ignored) {
        }
        log("download_failed", record == null ? 0 : record.j(), extra);
    }

    public static final class Event {
        public final String label;
        public final long adId;
        public final JSONObject extra;

        Event(String label, long adId, JSONObject extra) {
            this.label = label;
            this.adId = adId;
            this.extra = extra;
        }
    }
}
