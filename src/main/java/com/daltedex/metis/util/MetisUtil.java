/*
 * Reads the view and device states that an ad record stores: whether the view is shown, the lock
 * and screen state, USB power, and whether a process is the main one. Each check answers false
 * when its system service or input is missing, and none of them throws for null.
 */
package com.daltedex.metis.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.metis.Metis;

import java.util.ArrayList;

/** Device and view states that an ad record keeps. */
public class MetisUtil {

    public static boolean isViewShown(View view) {
        return view != null && view.isShown();
    }

    public static boolean isDeviceLocked(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // isKeyguardLocked is true while the lock screen shows, even if it needs no credential.
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    public static boolean isScreenStateOn(Context context) {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // isInteractive is true when the device is ready to interact with the user, which in
        // practice means the screen is on.
        return power != null && power.isInteractive();
    }

    public static boolean isUSBConnected(Context context) {
        // With a null receiver, this returns the last sticky battery broadcast without registering
        // anything.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // Only USB charging counts; AC or wireless power gives false.
        return battery != null
                && battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) == BatteryManager.BATTERY_PLUGGED_USB;
    }

    /** The items, comma separated; empty for no list. */
    public static String getItemsFormList(ArrayList<Long> list) {
        // For example, [1, 2] gives "1,2"; an empty list and null both give an empty string.
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** Whether the named process is the app's main process, whose name is the package name. */
    public static boolean judgeMainProcess(String processName) {
        // False until Metis.mApplication is set.
        return Metis.mApplication != null && TextUtils.equals(processName, Metis.mApplication.getPackageName());
    }
}
