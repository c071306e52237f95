// Stand-in for the tark usage helper that files ad-feature usage. The real one uploads through
// the usage SDK; this one hands each record to the usage SDK stand-in (UsageRecorder).
package com.daltedex.tark.rainbow_usage;

import com.daltedex.usage.UsageRecorder;

import java.util.HashMap;
import java.util.Map;

public class RainbowUasgeHelper {
    private static final String TYPE = "rainbow_usage";
    private static RainbowUasgeHelper sInstance;

    public static synchronized RainbowUasgeHelper getInstance() {
        if (sInstance == null) {
            sInstance = new RainbowUasgeHelper();
        }
        return sInstance;
    }

    public void recordAdFeaturePV(int adSpace, HashMap<String, Object> values) {
        record("ad_feature_pv", adSpace, values);
    }

    public void recordAdShouldShow(int adSpace, HashMap<String, Object> values) {
        record("ad_should_show", adSpace, values);
    }

    private void record(String path, int adSpace, Map<String, Object> values) {
        Map<String, Object> record = new HashMap<>(values);
        record.put("ad_space", adSpace);
        UsageRecorder.record(TYPE, path, record);
    }
}
