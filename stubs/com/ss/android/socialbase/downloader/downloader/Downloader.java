// Stand-in for the downloader SDK's Downloader: the same downloader as its obfuscated name a_2, over the one store.
// start() registers a download (no bytes are fetched); its id is derived from the url.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class Downloader extends a_2 {
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance(Context context) {
        return INSTANCE;
    }

    public static int idOf(String url) {
        return url.hashCode();
    }

    public DownloadInfo getDownloadInfo(int id) {
        synchronized (downloads()) {
            return downloads().get(id);
        }
    }

    public DownloadInfo start(String url, String name) {
        synchronized (downloads()) {
            DownloadInfo info = downloads().get(idOf(url));
            if (info == null) {
                info = new DownloadInfo(idOf(url), url, name, 0, 0, null, null);
                downloads().put(info.g(), info);
            }
            return info;
        }
    }
}
