/*
 * Caches the names of installed packages in a shared set, and reads a stored flag for whether one
 * of the app's screens is in the foreground.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages installed on the device, and whether one of the app's own screens is on top.
 */
public class PackageUtil {
    private static final Set<String> sInstalledPackages = new HashSet<>();

    public static void prepareInstalledPackageSet() {
        // The package manager is queried into a local set first, so the lock covers only the
        // clear-and-fill and not the slow query.
        Set<String> names = new HashSet<>();
        for (PackageInfo info : BaseUtil.getAppContext().getPackageManager().getInstalledPackages(0)) {
            names.add(info.packageName);
        }
        synchronized (sInstalledPackages) {
            sInstalledPackages.clear();
            sInstalledPackages.addAll(names);
        }
    }

    /** True while an activity of the app is resumed (the state the app's lifecycle tracer keeps). */
    public static boolean isOurAppAtTopNoOts(Context context) {
        return PrefEssentialUtil.getKeyBoolean("activity_status", false);
    }
}
