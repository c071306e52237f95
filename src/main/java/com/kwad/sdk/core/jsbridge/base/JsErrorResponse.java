/*
 * Immutable error reply with a numeric code and a message, serialized as a two-key JSON object
 * that JsBridge sends to the page when a handler reports failure.
 */
package com.kwad.sdk.core.jsbridge.base;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.util.JsonUtils;

import org.json.JSONObject;

public class JsErrorResponse implements JsonSerializable {

    private final int code;

    private final String message;

    public JsErrorResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        JsonUtils.putValue(ret, StringDecoder.decode(""), code);
        JsonUtils.putValue(ret, StringDecoder.decode(""), message);
        return ret;
    }
}
