/*
 * Holds the three string fields of one bridge call, read from and written to JSON under fixed
 * keys.
 */
package com.kwad.sdk.core.jsbridge.base;

import androidx.annotation.Nullable;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.util.JsonUtils;

import org.json.JSONObject;

public class JsCallRequest implements JsonSerializable {

    public String handlerName;

    public String methodName;

    public String callbackId;

    /**
     * A null object leaves all three fields null. optString returns "" for a missing key, so an
     * absent callback id reads as empty, which JsBridge treats as no reply wanted.
     */
    public void parseJson(@Nullable JSONObject json) {
        if (json == null) {
            return;
        }
        handlerName = json.optString(StringDecoder.decode(""));
        methodName = json.optString(StringDecoder.decode(""));
        callbackId = json.optString(StringDecoder.decode(""));
    }

    @Override
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        JsonUtils.putValue(ret, StringDecoder.decode(""), handlerName);
        JsonUtils.putValue(ret, StringDecoder.decode(""), methodName);
        JsonUtils.putValue(ret, StringDecoder.decode(""), callbackId);
        return ret;
    }
}
