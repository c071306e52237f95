/*
 * Answers a page request for the ad type by reading it from the shared host context. It replies
 * with a one-field result object, which JsBridge then wraps in its success envelope.
 */
package com.kwad.sdk.core.jsbridge.impl;

import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.jsbridge.JsHostContext;
import com.kwad.sdk.core.jsbridge.base.JsApiCallback;
import com.kwad.sdk.core.jsbridge.base.JsApiHandler;
import com.kwad.sdk.util.JsonUtils;

import org.json.JSONObject;

/**
 * 向JS返回广告类型
 */
public class AdTypeHandler implements JsApiHandler {

    private final JsHostContext hostContext;

    public AdTypeHandler(JsHostContext hostContext) {
        this.hostContext = hostContext;
    }
    @NonNull
    @Override
    public String getApiName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handleCall(String data, @NonNull JsApiCallback callback) {
        // The call fails with -1 when there is no ad template, even though the ad type is read
        // from a separate field of the host context.
        if (hostContext.adTemplate == null) {
            callback.onError(-1, StringDecoder.decode(""));
            return;
        }
        AdTypeResult ret = new AdTypeResult();
        // The value is copied at call time, so a later change to the host context does not alter a
        // reply that was already built.
        ret.adType = hostContext.adType;
        callback.onSuccess(ret);
    }

    @Override
    public void release() {

    }

    /**
     * Serialized as a one-key JSON object; only handleCall sets adType, so a fresh instance
     * serializes 0.
     */
    public static final class AdTypeResult implements JsonSerializable {
        private int adType;

        @Override
        public JSONObject toJson() {
            JSONObject ret = new JSONObject();
            JsonUtils.putValue(ret, StringDecoder.decode(""), adType);
            return ret;
        }
    }
}
