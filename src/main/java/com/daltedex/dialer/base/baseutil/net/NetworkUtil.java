/*
 * Reports whether the active network is connected, using BaseUtil's app context.
 */
package com.daltedex.dialer.base.baseutil.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.daltedex.dialer.base.baseutil.BaseUtil;

public class NetworkUtil {

    /** Whether the device has a connected network. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) BaseUtil.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, as in airplane mode, the info is null and the result is false;
        // connected does not prove the internet can be reached.
        return info != null && info.isConnected();
    }
}
