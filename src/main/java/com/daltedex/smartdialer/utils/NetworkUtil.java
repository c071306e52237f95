package com.daltedex.smartdialer.utils;

/**
 * The app's name for the base library's NetworkUtil (isNetworkAvailable).
 */
public class NetworkUtil extends com.daltedex.dialer.base.baseutil.net.NetworkUtil {
}
