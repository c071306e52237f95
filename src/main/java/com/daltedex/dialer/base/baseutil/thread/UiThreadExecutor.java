/*
 * Posts runnables through a Handler on the main looper, made on first use, so any thread can
 * schedule UI work.
 */
package com.daltedex.dialer.base.baseutil.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main thread, at once or after a delay.
 */
public class UiThreadExecutor {
    private static Handler sHandler;

    private static synchronized Handler handler() {
        // The handler is made again whenever its looper is not the main looper, so posts always
        // reach the main thread.
        if (sHandler == null || sHandler.getLooper() != Looper.getMainLooper()) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void execute(Runnable runnable) {
        handler().post(runnable);
    }

    public static void execute(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only pending posts of this same runnable object; a run that has already started is
     * not stopped.
     */
    public static void removeCallbacks(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }
}
