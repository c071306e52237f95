// Stand-in for the bundled ad SDK's public entry KsAdSDK: init hands the context and config to KsAdSDKImpl.
package com.kwad.sdk.api;

import android.content.Context;

import com.kwad.sdk.KsAdSDKImpl;

public class KsAdSDK {
    public static void init(Context context, SdkConfig config) {
        KsAdSDKImpl.get().init(context, config);
    }
}
