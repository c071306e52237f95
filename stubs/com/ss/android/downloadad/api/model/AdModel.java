// Stand-in for the download-ad SDK's AdModel: the readable view of an ad record (obfuscated downloadad.a.b.a).
package com.ss.android.downloadad.api.model;

import com.ss.android.socialbase.downloader.downloader.Downloader;

public class AdModel {
    private final com.ss.android.downloadad.a.b.a_2 record;

    public AdModel(com.ss.android.downloadad.a.b.a_2 record) {
        this.record = record;
    }

    public long getAdId() {
        return record.j();
    }

    public int getDownloadId() {
        return Downloader.idOf(record.N().a());
    }

    public long getTimestamp() {
        return record.time();
    }

    public Object getExtraValue() {
        return record.y();
    }

    public String getAppName() {
        return record.N().h();
    }

    /** The record holds no icon. */
    public String getIconUrl() {
        return null;
    }
}
