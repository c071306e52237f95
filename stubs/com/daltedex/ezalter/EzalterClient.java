// Stand-in for the Ezalter experiment SDK's client. The real SDK fetches the experiment
// parameters of this user from its server; no experiment server runs here. It keeps the
// parameters set on it and answers them by name. initialize, triggerDiv and the token and
// activity updates are printed.
package com.daltedex.ezalter;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EzalterClient {
    private static final EzalterClient INSTANCE = new EzalterClient();
    private final Map<String, String> mParams = new ConcurrentHashMap<>();

    public enum ActivateRegion { CN }

    public enum ActivateType { NEW, UPGRADE }

    public void initialize(Context context, String appName, String identifier, String host, List<String> divs) {
        System.out.println("ezalter: initialize " + appName + " " + identifier + " " + host + " " + divs);
    }

    public void triggerDiv(List<String> divs) {
        System.out.println("ezalter: trigger " + divs);
    }

    public void updateAppActiveType(boolean foreground) {
        System.out.println("ezalter: app active " + foreground);
    }

    public void triggerTokenUpdate(String token, ActivateRegion region, ActivateType type) {
        System.out.println("ezalter: token update " + region + " " + type);
    }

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
