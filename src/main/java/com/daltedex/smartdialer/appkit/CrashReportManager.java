/*
 * One eagerly created instance keeps a single foreground flag. The app's lifecycle calls
 * onAppForeground and onAppBackground to flip it, and isForeground reads it; initialize only logs
 * the package name.
 */
package com.daltedex.smartdialer.appkit;

import android.app.Application;

import com.daltedex.base.tplog.TLog;

/**
 * Keeps whether the app is in the foreground for the crash reporter (Bugly, started in
 * TPApplication); the reporter itself catches the crashes.
 */
public class CrashReportManager {
    private static final CrashReportManager INSTANCE = new CrashReportManager();
    /**
     * Volatile, so a write made on one thread is seen at once by a read on any other; the flag is
     * false until onAppForeground runs.
     */
    private volatile boolean mForeground;

    public static CrashReportManager getInst() {
        return INSTANCE;
    }

    public void initialize(Application application) {
        TLog.i("CrashReportManager", "initialized for %s", application.getPackageName());
    }

    public boolean isForeground() {
        return mForeground;
    }

    public void onAppForeground() {
        mForeground = true;
    }

    public void onAppBackground() {
        mForeground = false;
    }
}
