// Stand-in for the Eden SDK's OAID manager (the device's advertising id from the phone maker's
// service). There is no such service here, so no id is requested.
package com.daltedex.eden.mdid;

import android.content.Context;

public class OaidManager {
    public static void init(Context context) {
    }

    public static void requestOaid(Context context, boolean force) {
    }
}
