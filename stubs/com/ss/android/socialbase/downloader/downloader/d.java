// Stand-in for the downloader SDK's component registry (obfuscated d): s() is the one download store.
package com.ss.android.socialbase.downloader.downloader;

public final class d {
    private static final k STORE = new com.ss.android.socialbase.downloader.impls.d();

    private d() {
    }

    public static k s() {
        return STORE;
    }
}
