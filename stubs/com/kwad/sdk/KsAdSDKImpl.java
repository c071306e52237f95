// Stand-in for the bundled ad SDK's KsAdSDKImpl: holds what KsAdSDK.init hands it (called members only).
package com.kwad.sdk;

import android.content.Context;

import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.util.DeviceInfo;

public class KsAdSDKImpl {
    private static final KsAdSDKImpl INSTANCE = new KsAdSDKImpl();

    private Context context;
    private String appId;

    public static KsAdSDKImpl get() {
        return INSTANCE;
    }

    public void init(Context context, SdkConfig config) {
        this.context = context.getApplicationContext();
        this.appId = config.getAppId();
        DeviceInfo.applyConfig(config);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }
}
