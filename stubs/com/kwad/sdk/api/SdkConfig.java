// Stand-in for the bundled ad SDK's SdkConfig and its Builder (the members TPApplication and DeviceInfo call).
package com.kwad.sdk.api;

public class SdkConfig {
    private String appId;
    private String appName;
    private boolean showNotification;

    public String getAppId() {
        return appId;
    }

    public boolean canReadMacAddress() {
        return true;
    }

    public boolean canReadICCID() {
        return true;
    }

    public static class Builder {
        private final SdkConfig config = new SdkConfig();

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            config.appName = appName;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            config.showNotification = showNotification;
            return this;
        }

        public SdkConfig build() {
            return config;
        }
    }
}
