/*
 * Wraps the push SDK: init starts it once with the application context and the app's platform, and
 * handlePushNotification forwards intents to it.
 */
package com.daltedex.smartdialer.lamech;

import android.content.Intent;

import com.daltedex.lamech.Lamech;
import com.daltedex.smartdialer.TPApplication;

/**
 * Starts the Lamech push SDK with the app's platform (LamechPlatform) and hands it the intents
 * that may come from a push.
 */
public class LamechManager {
    private static final LamechManager INSTANCE = new LamechManager();

    public static LamechManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Lamech.init(TPApplication.getAppContext(), new LamechPlatform());
    }

    public void handlePushNotification(Intent intent) {
        // A null intent is dropped here, so callers can pass an activity's intent without checking
        // it.
        if (intent != null) {
            Lamech.handlePushNotification(intent);
        }
    }
}
