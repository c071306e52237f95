// Stand-in for the download SDK's logger (obfuscated f.h).
package com.ss.android.downloadlib.f;

import android.util.Log;

public final class h {
    private h() {
    }

    public static void a(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }
}
