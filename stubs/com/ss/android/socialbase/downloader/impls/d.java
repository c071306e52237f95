// Stand-in for the downloader SDK's in-memory download store (obfuscated impls.d): the downloads by id.
package com.ss.android.socialbase.downloader.impls;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.k;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class d implements k {
    private final Cache cache = new Cache();

    public Cache a() {
        return cache;
    }

    public static class Cache {
        private final SparseArray<DownloadInfo> downloads = new SparseArray<>();

        public SparseArray<DownloadInfo> a() {
            return downloads;
        }
    }
}
