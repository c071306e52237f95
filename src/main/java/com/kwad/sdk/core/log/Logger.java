/*
 * Wraps android.util.Log behind a global enabled flag. init builds the tag from the app name, sets
 * enabled from the debug flag, and passes the file-logging choice to LogEnvironment. info, warn
 * and error prefix each message with a format tag and append a caller location, which stays empty
 * while stackTraceEnabled is false.
 */
package com.kwad.sdk.core.log;

import android.content.Context;
import android.util.Log;

import java.io.File;

import com.game.matrix_moneyball.StringDecoder;

public class Logger {
    private static String tag = StringDecoder.decode("");
    /**
     * This is public and true by default, so messages are logged before init runs, and any code
     * can change it directly.
     */
    public static boolean enabled = true;
    private static boolean fileLogging = false;
    private static boolean stackTraceEnabled = false;

    private static String getTag() {
        return tag;
    }

    public static void init(Context context, String appName, boolean isDebug, boolean enableFileLog, File logDirectory) {
        tag = StringDecoder.decode("") + appName + StringDecoder.decode("");
        enabled = isDebug;
        fileLogging = enableFileLog;

        LogEnvironment.init(context, fileLogging, logDirectory);
    }

    public static void verbose(String message, String value) {
        // verbose output is discarded
    }

    /**
     * This uses the caller's tag instead of the global one and attaches the throwable's stack
     * trace to the logcat entry.
     */
    public static void errorWithThrowable(String logTag, String msg, Throwable e) {
        if (enabled) {
            Log.e(logTag, msg, e);
        }
    }

    public static void logThrowable(Throwable e) {
        if (enabled && e != null) {
            e.printStackTrace();
        }
    }

    private static String callerLocation() {
        if (!stackTraceEnabled) {
            return "";
        }

        String fileName = StringDecoder.decode("");
        int lineNumber = -1;
        // Frame 0 is callerLocation, frame 1 is formatMessage, frame 2 is info, warn or error, and
        // frame 3 is the code that called the logger. With fewer than four frames, the defaults
        // remain: the decoded name and -1.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace.length > 3) {
            fileName = stackTrace[3].getFileName();
            lineNumber = stackTrace[3].getLineNumber();
        }
        return StringDecoder.decode("") + fileName + "" + lineNumber + "";
    }

    public static void info(String formatTag, String msg) {
        if (enabled) {
            String formattedMsg = formatMessage(formatTag, msg);
            Log.i(getTag(), formattedMsg);  // Logcat
        }
    }

    public static void printThrowable(Throwable e) {
        if (enabled && e != null) {
            e.printStackTrace();
        }
    }

    public static void warn(String formatTag, String msg) {
        if (enabled) {
            Log.w(getTag(), formatMessage(formatTag, msg));
        }
    }

    public static void error(String formatTag, String msg) {
        if (enabled) {
            Log.e(getTag(), formatMessage(formatTag, msg));
        }
    }

    private static String formatMessage(String formatTag, String message) {
        // The space before callerLocation is added even when the location is empty.
        return StringDecoder.decode("") + formatTag + StringDecoder.decode("") + message + " " + callerLocation();
    }
}
