// Stand-in for the downloader SDK's downloader under its obfuscated name (a): j(id) removes a download.
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class a_2 {
    public static a_2 a(Context context) {
        return Downloader.getInstance(context);
    }

    static SparseArray<DownloadInfo> downloads() {
        return ((com.ss.android.socialbase.downloader.impls.d) d.s()).a().a();
    }

    public void j(int id) {
        synchronized (downloads()) {
            downloads().remove(id);
        }
    }
}
