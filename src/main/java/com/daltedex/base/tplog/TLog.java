/*
 * Wraps android.util.Log so callers pass a tag and a format with arguments; every level goes
 * through message(), which builds the text before Log writes it. The class overloads take a class
 * instead, and its simple name becomes the tag. printStackTrace writes a throwable's whole trace
 * at error level under the fixed tag "TLog".
 */
package com.daltedex.base.tplog;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * The app's log: android.util.Log with printf-style arguments. A message is formatted only when
 * arguments are given; a format that does not fit its arguments is logged as it stands, followed
 * by the arguments.
 */
public class TLog {

    public static void d(String tag, String format, Object... args) {
        Log.d(tag, message(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Log.i(tag, message(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Log.w(tag, message(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, message(format, args));
    }

    /**
     * getSimpleName drops the package, so two classes with the same name in different packages
     * share a tag, and an anonymous class gives an empty tag.
     */
    public static void d(Class<?> cls, String format, Object... args) {
        d(cls.getSimpleName(), format, args);
    }

    public static void i(Class<?> cls, String format, Object... args) {
        i(cls.getSimpleName(), format, args);
    }

    public static void w(Class<?> cls, String format, Object... args) {
        w(cls.getSimpleName(), format, args);
    }

    public static void e(Class<?> cls, String format, Object... args) {
        e(cls.getSimpleName(), format, args);
    }

    public static void printStackTrace(Throwable t) {
        if (t != null) {
            Log.e("TLog", Log.getStackTraceString(t));
        }
    }

    /**
     * With no arguments the format is returned untouched, so a plain message that contains "%" is
     * logged as written instead of failing, and a null format becomes "null". For example,
     * message("%d items", "x") throws IllegalFormatConversionException, which is caught and gives
     * "%d items [x]".
     */
    static String message(String format, Object... args) {
        if (args == null || args.length == 0) {
            return String.valueOf(format);
        }
        try {
            return String.format(String.valueOf(format), args);
        } catch (IllegalFormatException e) {
            return format + " " + Arrays.toString(args);
        }
    }
}
