/*
 * Answers a page request with the host view's current width and height, read at call time and
 * returned as a two-field JSON object.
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
 * 供JS获取宿主View的宽高
 */
public class ScreenSizeHandler implements JsApiHandler {

    private final JsHostContext hostContext;

    public ScreenSizeHandler(JsHostContext hostContext) {
        this.hostContext = hostContext;
    }

    @NonNull
    @Override
    public String getApiName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handleCall(String data, @NonNull JsApiCallback callback) {
        ScreenSize screenSize = new ScreenSize();
        // The values are in pixels, and both are 0 if the view has not been laid out yet. There is
        // no null check, so the host context must hold a view.
        screenSize.width = hostContext.view.getWidth();
        screenSize.height = hostContext.view.getHeight();
        callback.onSuccess(screenSize);
    }

    @Override
    public void release() {

    }

    /**
     * The fields are public and set directly by handleCall; both default to 0.
     */
    public static final class ScreenSize implements JsonSerializable {

        public int width;
        public int height;

        @Override
        public JSONObject toJson() {
            JSONObject ret = new JSONObject();
            JsonUtils.putValue(ret, StringDecoder.decode(""), width);
            JsonUtils.putValue(ret, StringDecoder.decode(""), height);
            return ret;
        }
    }
}
