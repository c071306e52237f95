// Stand-in for the download SDK's AdEventHandler: the readable face of the ad event logger (obfuscated e.a).
package com.ss.android.downloadlib.event;

import com.ss.android.downloadad.api.model.AdModel;

import org.json.JSONObject;

public final class AdEventHandler {
    private static final AdEventHandler INSTANCE = new AdEventHandler();

    public static AdEventHandler getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String label, JSONObject extra, AdModel ad) {
        com.ss.android.downloadlib.e.a_2.a().log(label, ad.getAdId(), extra);
    }

    public void sendEvent(String label, AdModel ad) {
        sendEvent(label, null, ad);
    }
}
