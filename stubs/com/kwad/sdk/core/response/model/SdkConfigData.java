// Stand-in for the bundled ad SDK's SdkConfigData: the A/B configs that the SDK's config server sends.
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class SdkConfigData {

    public static class AbConfigs {
        public int toolbarSwitch;
        public int likeButtonSwitch;
        public int moreButtonSwitch;
        public int commentButtonSwitch;
        public int seekBarSwitch;
        public int videoCacheSwitch;
        public List<String> pkgNameList = new ArrayList<>();
        public int batchReportCatchLimit;
        public int batchReportCacheType;
        public List<String> hostList = new ArrayList<>();
        public int uiType;
        public int preloadSwitch;
        public int rewardTopBarNewStyle;
        public String playerConfig;
        public boolean playerEnable;
        public float homePlaySpeed;
        public int homePlaySpeedTime;
        public int homePlayCompleteType;
        public int replayTubeEpisode;
        public int convertEnableStrongPatch;
        public int liveSwitch;
        public int authorProfileSwitch;
        public int mediaPlayerLogReport;
        public int playFinishRealTimeReport;
        public List<PosContentConfig> posContentConfigList = new ArrayList<>();
        public TipConfig tipConfig = new TipConfig();
    }

    public static class TipConfig {
        private int tipShowSwitch;
        private String tipInfoData;

        public int getTipShowSwitch() {
            return tipShowSwitch;
        }

        public void setTipShowSwitch(int tipShowSwitch) {
            this.tipShowSwitch = tipShowSwitch;
        }

        public String getTipInfoData() {
            return tipInfoData;
        }

        public void setTipInfoData(String tipInfoData) {
            this.tipInfoData = tipInfoData;
        }
    }
}
