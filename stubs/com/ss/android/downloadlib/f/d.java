// Stand-in for the download SDK's download checks (obfuscated f.d): t() tells a finished download.
package com.ss.android.downloadlib.f;

import com.ss.android.downloadlib.a.j;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public final class d {
    private d() {
    }

    public static boolean t(int downloadId) {
        DownloadInfo info = Downloader.getInstance(j.a()).getDownloadInfo(downloadId);
        return info != null && info.getTotalBytes() > 0 && info.getCurBytes() >= info.getTotalBytes();
    }
}
