/*
 * Delegates the ad gate to AdUtils.isAdOpen, so this class and the ad presenters always agree.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.base.tplog.TLog;
import com.tool.componentbase.ad.AdUtils;

/** The app's ad gate: the same gate as the ad presenters' AdUtils.isAdOpen. */
public class AdGateUtil {

    /** Reads the gate once at start (the manifest's forbidden channels) and logs it. */
    public static void checkState() {
        // Logs the current gate value; nothing is cached here.
        TLog.i(AdGateUtil.class, "ad gate open = %s", isAdOpen());
    }

    public static boolean isAdOpen() {
        return AdUtils.isAdOpen();
    }
}
