// Stand-in for the bundled ad SDK's AdInfo models (the nested ones that ModelJsonConverter converts).
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.json.JsonHelper;

import java.util.List;

import org.json.JSONObject;

public class AdInfo {

    public static class AdBaseInfo {
        public long creativeId;
        public int adSourceType;
        public String adDescription;
        public String adMarkIcon;
        public String adSourceDescription;
        public int adOperationType;
        public String adActionDescription;
        public String adActionBarColor;
        public int adShowDuration;
        public String appName;
        public String appIconUrl;
        public String appPackageName;
        public int appScore;
        public String appDownloadCountDesc;
        public String appCategory;
        public List<String> appImageUrl;
        public MaterialSize appImageSize;
        public String appDescription;
        public int enableSkipAd;
        public int ecpm;
        public String videoPlayedNS;
        public String productName;
        public ABParams mABParams;
        public String showUrl;
        public String clickUrl;
        public String convUrl;
    }

    public static class AdConversionInfo {
        public String h5Url;
        public int h5Type;
        public String deeplinkUrl;
        public String appDownloadUrl;
        public String marketUrl;
        public int retryH5TimeStep;
    }

    public static class AdPreloadInfo {
        public String preloadId;
        public int preloadType;
        public String preloadTips;
        public int validityPeriod;
    }

    public static class AdSplashInfo {
        public int logoPosition;
        public int skipSecond;
        public int mute;
    }

    public static class MaterialSize implements JsonSerializable {
        public int width;
        public int height;

        @Override
        public JSONObject toJson() {
            return JsonHelper.toJson(this);
        }
    }
}
