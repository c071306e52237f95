package com.daltedex.smartdialer.utils;

import com.daltedex.business.utils.Utils;

/**
 * The app's name for the base library's NetworkUtil (isNetworkAvailable).
 */
public class NetworkUtil extends com.daltedex.dialer.base.baseutil.net.NetworkUtil {

    /** The sign of an API call: the MD5 hex of its path and its timestamp (seconds). */
    public static String createSign(String path, int ts) {
        return Utils.getStringMD5(path + "&" + ts);
    }
}
