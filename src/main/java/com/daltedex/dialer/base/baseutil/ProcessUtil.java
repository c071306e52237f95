/*
 * Finds the name of the current process: directly on Android P and later, and on older versions by
 * finding this pid among the running app processes.
 */
package com.daltedex.dialer.base.baseutil;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

public class ProcessUtil {

    /** The name of the process this code runs in ("" when it cannot be found). */
    public static String getCurrentProcessName(Context context) {
        // Application.getProcessName exists only from API 28, so older versions fall back to the
        // list of running processes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list, or a list with no entry for this pid, falls through to the "" return.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return "";
    }
}
