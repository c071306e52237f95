/*
 * Static facade over an IAdapter that the host installs with init. Most getters throw
 * IllegalStateException until init has run. goToH5Page, getVersionStr, activate and the Ez
 * parameter getters instead become no-ops or return an empty string or the given default.
 * RequestConfig and BasePackageInfo are each built lazily from the adapter's builders under
 * double-checked locking. The first successful result is then cached for the life of the process.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;
import com.game.matrix_moneyball.StringDecoder;

import java.util.ArrayList;

import okhttp3.Interceptor;

public class BaseUtil {
    /**
     * Assigned only by init; calling init again swaps the adapter, but any cached sConfig or
     * sPackageInfo built from the earlier one stays.
     */
    private static IAdapter sInst;
    /**
     * volatile is what makes the double-checked locking in the getters publish a fully built
     * object to other threads.
     */
    private static volatile RequestConfig sConfig;
    private static volatile BasePackageInfo sPackageInfo;

    public static void init(IAdapter inst) {
        sInst = inst;
    }

    public static IAdapter getAdapter() {
        if (sInst == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return sInst;
    }

    public static Context getAppContext() {
        if (sInst == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return sInst.getAppContext();
    }

    public static boolean isDebugMode() {
        if (sInst == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return sInst.isDebugMode();
    }

    /**
     * Answers false rather than throwing when no adapter is installed.
     */
    public static boolean isEzInitFinish() {
        return sInst != null && sInst.isEzInitFinish();
    }

    public static RequestConfig getRequestConfig() {
        if (sConfig == null) {
            synchronized (BaseUtil.class) {
                if (sConfig == null) {
                    // Built inside the lock, so concurrent first callers create at most one
                    // config.
                    sConfig = getAdapter().getRequestConfigBuilder().build();
                }
            }
        }

        // Reached with null only if the builder returned null. The getter then throws, and the
        // next call tries to build again.
        if (sConfig == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        return sConfig;
    }

    public static BasePackageInfo getBasePackageInfo() {
        if (sPackageInfo == null) {
            synchronized (BaseUtil.class) {
                if (sPackageInfo == null) {
                    BasePackageInfo info = getAdapter().getBasePackageInfoBuilder().build();

                    // Any empty packageName, channelCode, appName or sdDirName throws before
                    // caching, so sPackageInfo stays null and the next call rebuilds and
                    // re-checks.
                    if (TextUtils.isEmpty(info.packageName)) {
                        throw new IllegalArgumentException(StringDecoder.decode(""));
                    }
                    if (TextUtils.isEmpty(info.channelCode)) {
                        throw new IllegalArgumentException(StringDecoder.decode(""));
                    }
                    if (TextUtils.isEmpty(info.appName)) {
                        throw new IllegalArgumentException(StringDecoder.decode(""));
                    }
                    if (TextUtils.isEmpty(info.sdDirName)) {
                        throw new IllegalArgumentException(StringDecoder.decode(""));
                    }
                    sPackageInfo = info;
                }
            }
        }

        if (sPackageInfo == null) {
            throw new IllegalArgumentException(StringDecoder.decode(""));
        }

        return sPackageInfo;
    }

    public static boolean isUseHawaii() {
        // Forces the validated package info to be built on first use.
        return getBasePackageInfo().useHawaii;
    }

    public static String getControllerResult(String key) {
        if (sInst == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }
        return sInst.getControllerResult(key);
    }

    public static Object getExtraInfo(String key) {
        if (sInst == null) {
            throw new IllegalStateException(StringDecoder.decode(""));
        }

        // key is a String, so Java binds to the adapter's getExtraInfo(String) overload, not
        // getExtraInfo(Object).
        return sInst.getExtraInfo(key);
    }

    public static void goToH5Page(String url, String title, boolean expandFullscreen) {
        if (sInst == null) {
            return;
        }
        sInst.goToH5Page(url, title, expandFullscreen);
    }

    public static String getVersionStr() {
        if (sInst == null) {
            return "";
        }
        return sInst.getVersionStr();
    }

    public static void activate() {
        if (sInst == null) {
            return;
        }
        sInst.activate();
    }

    public static boolean getEzBooleanParam(String key, boolean defaultVal) {
        if (sInst == null) {
            return defaultVal;
        }
        // Boolean.parseBoolean is true only for "true" in any case. A stored "yes", or null,
        // yields false even when defaultVal is true.
        return Boolean.parseBoolean(sInst.getEzValue(key, String.valueOf(defaultVal)));
    }

    public static int getEzIntParam(String key, int defaultVal) {
        if (sInst == null) {
            return defaultVal;
        }
        // The default travels as a string fallback. "12" parses to 12, while null or "abc" make
        // parseInt throw, and defaultVal is returned.
        String val = sInst.getEzValue(key, String.valueOf(defaultVal));
        try {
            return Integer.parseInt(val);
        } catch (Exception e) {
            return defaultVal;
        }
    }

    /**
     * Supplied by the host app through init. Members that have no wrapper above are reached via
     * getAdapter().
     */
    public interface IAdapter {
        boolean isDebugMode();

        boolean isEzInitFinish();

        RequestConfig.RequestConfigBuilder getRequestConfigBuilder();

        BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder();

        String getControllerResult(String key);

        /**
         * Overloads the String version; callers passing a String resolve to that one.
         */
        Object getExtraInfo(Object key);

        void goToH5Page(String url, String title, boolean isFullScreen);

        Context getAppContext();

        String getVersionStr();

        void activate();

        String getControlResult(String key);

        boolean isDebugServer();

        Object getExtraInfo(String key);

        boolean isStrictDebugMode();

        /**
         * embeddedValue is the fallback text the adapter may return; the Ez getters pass
         * String.valueOf of their default.
         */
        String getEzValue(String id, String embeddedValue);

        ArrayList<String> getWS2ProxyAddress();

        LooopRequestConfig getLooopConfig();

        Interceptor getSelfInterceptor();

        String getSimPhoneNumber();
    }
}
