/*
 * Thin wrappers over the experiment client's singleton: one reads a parameter with a fallback, and
 * the other reports which diversion points were triggered.
 */
package com.daltedex.smartdialer.utils;

import com.daltedex.ezalter.EzalterClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the experiment parameters of the Ezalter client.
 */
public class EzalterUtil {
    /** The value of the parameter, or defaultValue when the client has none. */
    public static String getStringValue(String param, String defaultValue) {
        return EzalterClient.getInstance().getParamValue(param, defaultValue);
    }

    /** The experiment diversion points the app triggers; this tree names none. */
    public static List<String> getTriggerDivs() {
        // A fresh list on each call, so callers may add to it before passing it to triggerDiv.
        return new ArrayList<>();
    }

    public static void triggerDiv(List<String> divs) {
        EzalterClient.getInstance().triggerDiv(divs);
    }
}
