/*
 * Answers whether a permission is granted in one of two ways: through PermissionChecker with a
 * decoded permission name, or through a reflected AppOpsManager query for the op in
 * OP_SYSTEM_ALERT_WINDOW. isMiUIRom detects the ROM by running a shell command with a property key
 * and checking that its first output line is non-empty. The checks are independent of each other:
 * only isMiUIRom calls getSystemProperty, and only miUIAlertGranted calls checkOp.
 */
package com.daltedex.tark.windmill.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.PermissionChecker;

import com.game.matrix_moneyball.StringDecoder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class PermissionHelper {

    private static final String TAG = StringDecoder.decode("");
    private static final String KEY_VERSION_MIUI = StringDecoder.decode("");

    public static boolean systemAlertGranted(Context context) {
        try {
            // Only PERMISSION_GRANTED yields true; a denied result or any exception from the check
            // gives false.
            return PermissionChecker.checkSelfPermission(context, StringDecoder.decode("")) == PermissionChecker.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    // Reads the first output line of a shell command run with the given property name.
    private static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;

        // Only the first line of the process's output is read. The reader is closed here and again
        // in finally; closing a closed BufferedReader has no effect, and the finally covers
        // exceptions thrown after the reader exists.
        try {
            Process process = Runtime.getRuntime().exec(StringDecoder.decode("") + propName);
            input = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // readLine gives null when the command prints nothing, so callers see null both for
            // failure and for empty output.
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            Log.e(TAG, StringDecoder.decode("") + propName, ex);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Log.e(TAG, StringDecoder.decode(""), e);
                }
            }
        }
        return line;
    }

    public static boolean isMiUIRom() {
        // TextUtils.isEmpty treats null and an empty line alike, so a failed command also yields
        // false.
        return !TextUtils.isEmpty(getSystemProperty(KEY_VERSION_MIUI));
    }

    private static final int OP_SYSTEM_ALERT_WINDOW = 24;
    public static boolean miUIAlertGranted(Context context) {
        // Below KITKAT no check is made and the answer is true, while checkOp itself would answer
        // false there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return checkOp(context, OP_SYSTEM_ALERT_WINDOW);
        }
        return true;
    }

    // Queries the app-op mode through a reflected AppOpsManager method.
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static boolean checkOp(final Context context, final int op) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(StringDecoder.decode(""));
            try {
                Method method = AppOpsManager.class.getDeclaredMethod(StringDecoder.decode(""), int.class, int.class, String.class);
                // The reflected method takes the op, a uid and a package name; outside an incoming
                // binder call, getCallingUid returns this process's own uid.
                Object result = method.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                int mode = ((Integer) result).intValue();
                // Any mode other than MODE_ALLOWED, such as ignored, errored or default, counts as
                // not granted.
                return mode == AppOpsManager.MODE_ALLOWED;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        } else {
            return false;
        }

    }
}
