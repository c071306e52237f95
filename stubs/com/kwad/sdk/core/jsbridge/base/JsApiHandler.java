// Stand-in for the bundled ad SDK's JsApiHandler: one API that the ad page's JS can call through JsBridge.
package com.kwad.sdk.core.jsbridge.base;

import androidx.annotation.NonNull;

public interface JsApiHandler {
    @NonNull
    String getApiName();

    void handleCall(String data, @NonNull JsApiCallback callback);

    void release();
}
