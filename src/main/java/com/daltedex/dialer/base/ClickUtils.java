/*
 * Debounces clicks with one timestamp for the whole app, so quick taps on two different views
 * count against each other.
 */
package com.daltedex.dialer.base;

import android.os.SystemClock;

public class ClickUtils {
    private static final long FAST_CLICK_INTERVAL_MS = 500;
    private static long sLastClickTime;

    /** True when this click comes within 500 ms of the last one that was let through. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no click yet. A blocked click does not move the timestamp, so taps at t,
        // t+300 and t+600 ms let through the first and the third.
        if (sLastClickTime != 0 && now - sLastClickTime < FAST_CLICK_INTERVAL_MS) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }
}
