// Stand-in for the bundled ad SDK's JsApiCallback: the answer of a JsApiHandler to its call.
package com.kwad.sdk.core.jsbridge.base;

import com.kwad.sdk.core.JsonSerializable;

public interface JsApiCallback {
    void onError(int errorCode, String errorMsg);

    void onSuccess(JsonSerializable result);
}
