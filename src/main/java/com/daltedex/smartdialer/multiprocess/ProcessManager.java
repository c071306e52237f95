/*
 * Holds the current process's name, read once in initialize, and answers which of the app's
 * processes is running this code by the name's suffix. It also finds the ct-remote process's id
 * among the running processes and records whether the app has reached the foreground here. Every
 * call except initialize requires initialize to have run first.
 */
package com.daltedex.smartdialer.multiprocess;

import android.app.ActivityManager;
import android.content.Context;

import com.daltedex.smartdialer.utils.ProcessUtil;

/**
 * Tells the app's processes apart by name: the main process has the package's name, the others
 * add ":ctremote" or ":miniapp". It needs no base library, since it runs before they start.
 */
public class ProcessManager {
    private static final String CT_REMOTE_SUFFIX = ":ctremote";
    private static final String MINIAPP_SUFFIX = ":miniapp";
    /**
     * Null until initialize runs, so getInst returns null before then.
     */
    private static ProcessManager sInst;

    private final Context mContext;
    private final String mProcessName;
    private volatile boolean mForegroundStartupFinished;

    private ProcessManager(Context context) {
        // The application context is kept when there is one, so this singleton does not hold on to
        // an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mProcessName = ProcessUtil.getCurrentProcessName(context);
    }

    /**
     * Each call builds a fresh instance and replaces the previous one.
     */
    public static synchronized void initialize(Context context) {
        sInst = new ProcessManager(context);
    }

    public static ProcessManager getInst() {
        return sInst;
    }

    public boolean isMainProcess() {
        // A name with no colon is the main process: com.example gives true, com.example:miniapp
        // gives false.
        return mProcessName.indexOf(':') < 0;
    }

    public boolean isCtRemoteProcess() {
        return mProcessName.endsWith(CT_REMOTE_SUFFIX);
    }

    public boolean isMiniappProcess() {
        return mProcessName.endsWith(MINIAPP_SUFFIX);
    }

    /** True once the app has come to the foreground in this process. */
    public boolean isForegroundStartupFinished() {
        return mForegroundStartupFinished;
    }

    /** The ct-remote process's id, or 0 when it does not run. */
    public int getRemotePid() {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // The list of running processes may be null, and it is fetched again for the loop; the
        // first name ending in the suffix wins.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.processName != null && info.processName.endsWith(CT_REMOTE_SUFFIX)) {
                    return info.pid;
                }
            }
        }
        return 0;
    }

    public void onAppForeground() {
        // Set once and never cleared; onAppBackground leaves it alone.
        mForegroundStartupFinished = true;
    }

    public void onAppBackground() {
    }
}
