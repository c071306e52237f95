// Stand-in for the downloader SDK's error helper (obfuscated h.d): g() tells a failure for want of storage space.
package com.ss.android.socialbase.downloader.h;

import com.ss.android.socialbase.downloader.exception.BaseException;

public final class d {
    /** This stand-in's code for "not enough space". */
    public static final int NO_SPACE = 1006;

    private d() {
    }

    public static boolean g(BaseException e) {
        return e != null && e.getErrorCode() == NO_SPACE;
    }
}
