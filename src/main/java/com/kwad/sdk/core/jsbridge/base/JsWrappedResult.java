/*
 * Success envelope that JsBridge sends to the page, pairing a fixed status with the handler's
 * serializable result.
 */
package com.kwad.sdk.core.jsbridge.base;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.util.JsonUtils;

import org.json.JSONObject;

public class JsWrappedResult implements JsonSerializable {

    public final int status;

    public final JsonSerializable data;

    public JsWrappedResult(JsonSerializable data) {
        // Status is 1 for every instance. The data may be null, as it is from the download and
        // delayed-callback handlers.
        this.status = 1;
        this.data = data;
    }

    @Override
    public JSONObject toJson() {
        JSONObject ret = new JSONObject();
        JsonUtils.putValue(ret, StringDecoder.decode(""), status);
        JsonUtils.putValue(ret, StringDecoder.decode(""), data);
        return ret;
    }
}
