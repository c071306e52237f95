// Stand-in for the download SDK's download action helper (obfuscated h): registers an ad's model, and
// starts an ad's download in the downloader, recording the ad as downloading.
package com.ss.android.downloadlib;

import android.content.Context;

import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.c;
import com.ss.android.a.a.b.d;
import com.ss.android.socialbase.downloader.downloader.Downloader;

public class h {
    private static volatile h instance;

    private final Context context;

    private h(Context context) {
        this.context = context;
    }

    public static h a(Context context) {
        if (instance == null) {
            synchronized (h.class) {
                if (instance == null) {
                    instance = new h(context);
                }
            }
        }
        return instance;
    }

    public void a(Context context, int scene, d listener, c model) {
        com.ss.android.downloadlib.a.b.d.a().a(model);
    }

    public void a(String url, long adId, int action, b status, com.ss.android.a.a.b.a_2 controller) {
        c model = com.ss.android.downloadlib.a.b.d.a().a(adId);
        Downloader.getInstance(context).start(url, model == null ? null : model.h());
        if (model != null && com.ss.android.downloadlib.a.b.d.a().d(adId) == null) {
            com.ss.android.downloadlib.a.b.d.a().a(new com.ss.android.downloadad.a.b.a_2(model, status, controller));
        }
    }
}
