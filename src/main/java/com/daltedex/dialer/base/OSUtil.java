/*
 * Detects MIUI by reading a system property through the hidden SystemProperties class, using
 * reflection.
 */
package com.daltedex.dialer.base;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class OSUtil {
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getMiuiVersionName());
    }

    /** MIUI's version name (such as "V9"), or "" on other systems. */
    public static String getMiuiVersionName() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class, String.class);
            // With the "" default, a missing property, as on other systems, reads as empty; any
            // reflection failure also gives "", so isMiui then reports false.
            return (String) get.invoke(null, KEY_MIUI_VERSION_NAME, "");
        } catch (Exception e) {
            return "";
        }
    }
}
