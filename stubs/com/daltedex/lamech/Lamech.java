// Stand-in for the Lamech push SDK's entry point. The real SDK registers the device with the push
// server of the platform's host and shows the pushes it gets; no push service runs here. init
// keeps the platform the app hands in; a push notification intent handed back is printed.
package com.daltedex.lamech;

import android.content.Context;
import android.content.Intent;

import com.daltedex.lamech.common.platform.IPlatform;

public class Lamech {
    private static IPlatform sPlatform;

    public static void init(Context context, IPlatform platform) {
        sPlatform = platform;
    }

    public static IPlatform getPlatform() {
        return sPlatform;
    }

    public static void handlePushNotification(Intent intent) {
        System.out.println("lamech: intent " + intent);
    }
}
