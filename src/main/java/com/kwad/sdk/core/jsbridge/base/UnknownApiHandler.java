/*
 * Fallback handler that answers every call with error code -1; JsBridge uses it when no registered
 * handler matches the request's handler name.
 */
package com.kwad.sdk.core.jsbridge.base;

import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;

/**
 * 这是一个兜底的Handler，没有实际API名字。
 * 当没有对应的Handler实现时，默认执行UnknownApiHandler.
 */
public class UnknownApiHandler implements JsApiHandler {

    @NonNull
    @Override
    public String getApiName() {
        // An empty name would be refused by registerHandler, so this handler is reached only as
        // JsBridge's default.
        return "";
    }

    @Override
    public void handleCall(String data, @NonNull JsApiCallback callback) {
        callback.onError(-1, StringDecoder.decode(""));
    }

    @Override
    public void release() {

    }
}
