/*
 * Prepares file logging by storing the log directory, a process label made from the pid and
 * package name, and a device description built from Build fields, then sets initialized. It
 * returns early, leaving initialized unchanged, if file logging is off, no directory is given, or
 * the directory is missing and cannot be created.
 */
package com.kwad.sdk.core.log;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.game.matrix_moneyball.StringDecoder;

public class LogEnvironment {

    private static String processName;
    private static String deviceInfo;
    private static boolean initialized;

    private static File logDir;
    private static ConcurrentLinkedQueue<List<String>> pendingLogs = new ConcurrentLinkedQueue<>();
    private static final Object lock = new Object();

    public static void init(Context context, boolean enableFileLogging, File logDirectory) {
        if (!enableFileLogging) {
            return;
        }

        if (logDirectory == null) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        // logDir is assigned before the mkdirs check, so it keeps this directory even when
        // creation fails and init returns.
        logDir = logDirectory;
        // exists() is checked first because File.mkdirs returns false for a directory that already
        // exists.
        if (!logDir.exists() && !logDir.mkdirs()) {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + logDirectory);
            return;
        }

        // Initialize process information
        int pid = android.os.Process.myPid();
        // The application context supplies the package name, so the result does not depend on
        // which Context the caller passes.
        processName = pid + StringDecoder.decode("") + context.getApplicationContext().getPackageName();

        // Initialize device information
        deviceInfo = StringDecoder.decode("") +
                Build.BRAND + StringDecoder.decode("") +
                Build.MODEL + StringDecoder.decode("") +
                Build.VERSION.RELEASE + StringDecoder.decode("") +
                Build.VERSION.SDK_INT + StringDecoder.decode("") +
                Build.MANUFACTURER + StringDecoder.decode("") +
                Build.CPU_ABI + StringDecoder.decode("");

        initialized = true;
    }

}
