// Stand-in for the download SDK's follow-up task after a space failure (obfuscated a.c.b): reports the download's state.
package com.ss.android.downloadlib.a.c;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class b implements Runnable {
    private final DownloadInfo info;

    public b(DownloadInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        com.ss.android.downloadad.a.b.a_2 record = com.ss.android.downloadlib.a.b.d.a().a(info);
        if (record != null) {
            com.ss.android.downloadlib.e.a_2.a().a("space_checked",
                    com.ss.android.downloadlib.a_2.progress(info), record);
        }
    }
}
