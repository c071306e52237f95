package com.daltedex.smartdialer.utils;

import com.daltedex.ezalter.EzalterClient;

/**
 * Reads the experiment parameters of the Ezalter client.
 */
public class EzalterUtil {
    /** The value of the parameter, or defaultValue when the client has none. */
    public static String getStringValue(String param, String defaultValue) {
        return EzalterClient.getInstance().getParamValue(param, defaultValue);
    }
}
