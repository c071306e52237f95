// Stand-in for the download SDK's ad model manager (obfuscated a.b.d): the models by ad id, and the records of ads
// whose download started, found by ad id or by their download's url. a_2 is the open-link parameter set.
package com.ss.android.downloadlib.a.b;

import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.c;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d {
    private static final d INSTANCE = new d();

    private final Map<Long, c> models = new ConcurrentHashMap<>();
    private final Map<Long, com.ss.android.downloadad.a.b.a_2> records = new ConcurrentHashMap<>();

    public static d a() {
        return INSTANCE;
    }

    public void a(c model) {
        models.put(model.d(), model);
    }

    public c a(long adId) {
        return models.get(adId);
    }

    public com.ss.android.downloadad.a.b.a_2 d(long adId) {
        return records.get(adId);
    }

    public void a(com.ss.android.downloadad.a.b.a_2 record) {
        records.put(record.j(), record);
    }

    public com.ss.android.downloadad.a.b.a_2 a(DownloadInfo info) {
        for (com.ss.android.downloadad.a.b.a_2 record : records.values()) {
            if (info.getUrl() != null && info.getUrl().equals(record.N().a())) {
                return record;
            }
        }
        return null;
    }

    public static class a_2 {
        public final long a;
        public final c b;
        public final b c;
        public final com.ss.android.a.a.b.a_2 d;

        public a_2(long adId, c model, b status, com.ss.android.a.a.b.a_2 controller) {
            this.a = adId;
            this.b = model;
            this.c = status;
            this.d = controller;
        }
    }
}
