/*
 * A process-wide singleton that reads experiment parameters by key from the Ezalter client. String
 * results default to empty, and the splash interval falls back to a fixed number of seconds.
 */
package com.tool.controller;

import com.daltedex.ezalter.EzalterClient;
import com.daltedex.smartdialer.utils.EzalterUtil;

/**
 * The app's switches and settings that experiments control: each is an Ezalter parameter.
 */
public class Controller {
    private static final Controller INSTANCE = new Controller();
    /** Seconds in the background before a return shows the splash ad again. */
    private static final int DEFAULT_SPLASH_AD_INTERVAL = 3 * 60;

    public static Controller getInst() {
        return INSTANCE;
    }

    public String getResult(String key) {
        // Passes an empty default, so callers test for an empty string rather than a missing key.
        return EzalterClient.getInstance().getParamValue(key, "");
    }

    /** Asks the experiment service again for the user's groups. */
    public void forceUpdateExperimentResult() {
        EzalterUtil.triggerDiv(EzalterUtil.getTriggerDivs());
    }

    public static int getSplashAdInterval() {
        try {
            // A missing parameter yields the default as text, "180", which parses back to 180.
            return Integer.parseInt(EzalterClient.getInstance().getParamValue("splash_ad_interval",
                    String.valueOf(DEFAULT_SPLASH_AD_INTERVAL)));
        } catch (NumberFormatException e) {
            // A value that is not a whole number, such as "3m", also falls back to 180 seconds.
            return DEFAULT_SPLASH_AD_INTERVAL;
        }
    }
}
