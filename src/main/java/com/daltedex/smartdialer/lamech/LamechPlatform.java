/*
 * Answers the IPlatform queries with mostly fixed values, while the token and user id come from
 * AccountUtil and both channel methods read ChannelCodeUtils through the application context.
 */
package com.daltedex.smartdialer.lamech;

import com.daltedex.lamech.common.platform.IPlatform;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.usage.UsageRecorder;
import com.tool.account.AccountUtil;

import java.util.Map;

public class LamechPlatform implements IPlatform {
    @Override
    public String getEzAlterValue(String key, String defValue) {
        // Both key and defValue are ignored, so callers always get an empty string and never their
        // own default.
        return "";
    }

    @Override
    public String getToken() {
        return AccountUtil.getAuthToken();
    }

    @Override
    public String getUserId() {
        return AccountUtil.getUserId();
    }

    @Override
    public String getAppVersion() {
        // Always reports the version as the text "1000", whatever the installed package says.
        return String.valueOf(1000);
    }

    @Override
    public String getChannelCode() {
        return ChannelCodeUtils.getChannelCode(TPApplication.getAppContext());
    }

    @Override
    public String getRecommendChannel() {
        // Gives the same result as getChannelCode, read from the same context.
        return ChannelCodeUtils.getChannelCode(TPApplication.getAppContext());
    }

    @Override
    public String getHost() {
        return "api.example";
    }

    @Override
    public void recordUsage(String usageId, String usageKey, Map<String, Object> params) {
        // A null params map drops the event entirely rather than recording it with no parameters.
        if (params == null) {
            return;
        }
        UsageRecorder.record(usageId, usageKey, params);
    }

    @Override
    public String getAdsVersion() {
        // Returns the four-character text "null", not a null reference, so a null check by the
        // caller sees a value.
        return "null";
    }

    @Override
    public String getAppName() {
        return "daltedex.moneyball.android.matrix";
    }

    @Override
    public String getExperimentMark() {
        return "";
    }

    @Override
    public boolean isVip() {
        return false;
    }
}
