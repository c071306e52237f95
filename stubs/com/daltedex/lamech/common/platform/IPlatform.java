// Stand-in for the Lamech push SDK's IPlatform: what the app tells the SDK about itself (token,
// user, version, channel, host) and where the SDK's usage records go.
package com.daltedex.lamech.common.platform;

import java.util.Map;

public interface IPlatform {
    String getEzAlterValue(String key, String defValue);

    String getToken();

    String getUserId();

    String getAppVersion();

    String getChannelCode();

    String getRecommendChannel();

    String getHost();

    void recordUsage(String usageId, String usageKey, Map<String, Object> params);

    String getAdsVersion();

    String getAppName();

    String getExperimentMark();

    boolean isVip();
}
