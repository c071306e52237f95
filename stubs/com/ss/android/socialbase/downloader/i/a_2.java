// Stand-in for the downloader SDK's settings (obfuscated i.a): reads the SDK's settings JSON, for all downloads alike.
package com.ss.android.socialbase.downloader.i;

import com.ss.android.downloadlib.core.DownloadContext;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a(int downloadId) {
        return INSTANCE;
    }

    public static a_2 c() {
        return INSTANCE;
    }

    public int a(String key, int defaultValue) {
        return DownloadContext.getSettings().optInt(key, defaultValue);
    }

    public String a(String key, String defaultValue) {
        return DownloadContext.getSettings().optString(key, defaultValue);
    }

    public int b(String key) {
        return a(key, 0);
    }
}
