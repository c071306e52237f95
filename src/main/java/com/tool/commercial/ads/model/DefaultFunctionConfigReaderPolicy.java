/*
 * Supplies a fixed reader policy to the mediation API. The policy is always reported as enabled,
 * and each map getter builds two string keys mapped to integer values.
 */
package com.tool.commercial.ads.model;

import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.IFunctionConfigReaderPolicy;

import java.util.HashMap;
import java.util.Map;

public class DefaultFunctionConfigReaderPolicy implements IFunctionConfigReaderPolicy {
    @Override
    public boolean isAdReaderPolicyEnable() {
        return true;
    }

    @Override
    public Map<String, Integer> getAdFreeReaderPolicy() {
        // A new map is built on every call, so a caller that changes the returned map does not
        // affect later calls.
        HashMap<String, Integer> map = new HashMap<>();
        map.put(StringDecoder.decode(""), 2);
        map.put(StringDecoder.decode(""), 1);
        return map;
    }

    @Override
    public Map<String, Integer> getAdFrequencyReaderPolicy() {
        /**
         * 需要控制展示频率的广告位刷新策略
         */
        HashMap<String, Integer> map = new HashMap<>();
        // The values 20 and 3 are returned as written; how they are used is decided by whatever
        // reads this map.
        map.put(StringDecoder.decode(""), 20);
        map.put(StringDecoder.decode(""), 3);
        return map;
    }
}
