// Stand-in for the Ezalter experiment SDK's client. The real SDK fetches the experiment
// parameters of this user from its server; no experiment server runs here. It keeps the
// parameters set on it and answers them by name.
package com.daltedex.ezalter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EzalterClient {
    private static final EzalterClient INSTANCE = new EzalterClient();
    private final Map<String, String> mParams = new ConcurrentHashMap<>();

    public static EzalterClient getInstance() {
        return INSTANCE;
    }

    /** The parameter's value, or defaultValue when it is not set. */
    public String getParamValue(String param, String defaultValue) {
        String value = param == null ? null : mParams.get(param);
        return value != null ? value : defaultValue;
    }

    /** Sets a parameter, as the experiment server's answer would. */
    public void setParamValue(String param, String value) {
        mParams.put(param, value);
    }
}
