// Stand-in for the download SDK's failure monitor (obfuscated g): logs each failed download.
package com.ss.android.downloadlib;

import android.util.Log;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class g {
    private static final g INSTANCE = new g();

    public static g a() {
        return INSTANCE;
    }

    public void a(DownloadInfo info, BaseException e, String tag) {
        Log.w("download_monitor", tag + " " + info.getUrl(), e);
    }
}
