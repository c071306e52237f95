// Stand-in for the bundled ad SDK's ThreadUtils.
package com.kwad.sdk.util;

import android.os.Looper;

public class ThreadUtils {
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("not on the main thread");
        }
    }
}
