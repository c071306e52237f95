/*
 * Reads the channel string from the manifest meta-data and derives a Google check and the crash
 * report prefix from it.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;

/**
 * The app's distribution channel, from the manifest's meta-data "CHANNEL".
 */
public class ChannelCodeUtils {
    private static final String META_CHANNEL = "CHANNEL";

    public static String getChannelCode(Context context) {
        return ManifestMetaInfoUtil.getMetaData(context, META_CHANNEL);
    }

    public static boolean isGoogleChannel() {
        // The prefix test ignores case, so GooglePlay and google_beta both count as Google.
        return getChannelCode(BaseUtil.getAppContext()).toLowerCase().startsWith("google");
    }

    /** The prefix of the version that crash reports carry: the channel. */
    public static String getBuglyPrefix(Context context) {
        // The prefix is the channel code itself, with nothing added.
        return getChannelCode(context);
    }
}
