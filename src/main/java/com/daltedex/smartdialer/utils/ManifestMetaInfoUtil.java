/*
 * Reads application-level meta-data from the manifest and returns it as text, with an empty string
 * for anything that cannot be found.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Values of the manifest's application meta-data.
 */
public class ManifestMetaInfoUtil {
    private static final String META_AD_GATE_VERSION = "AD_GATE_VERSION";

    public static String getAdGateVersion(Context context) {
        return getMetaData(context, META_AD_GATE_VERSION);
    }

    /** The meta-data value as text ("" when absent); a number given in the manifest is an Integer. */
    static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A manifest with no meta-data at all leaves metaData null, and that case is treated
            // like an absent key.
            Object value = metaData == null ? null : metaData.get(name);
            // An integer entry such as 3 comes back as "3" through String.valueOf.
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
