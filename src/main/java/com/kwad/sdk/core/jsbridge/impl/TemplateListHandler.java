/*
 * Answers a page request with the ad data in the host context, as a JSON array under one key. Each
 * entry uses the template's stored raw JSON string when that string parses, and otherwise the
 * template's own serialization.
 */
package com.kwad.sdk.core.jsbridge.impl;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.core.jsbridge.JsHostContext;
import com.kwad.sdk.core.jsbridge.base.JsApiCallback;
import com.kwad.sdk.core.jsbridge.base.JsApiHandler;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.util.JsonUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告原始返回 Json
 */
public class TemplateListHandler implements JsApiHandler {

    private final JsHostContext hostContext;

    public TemplateListHandler(JsHostContext hostContext) {
        this.hostContext = hostContext;
    }

    @NonNull
    @Override
    public String getApiName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handleCall(String data, @NonNull JsApiCallback callback) {
        // With no ad template the call fails with -1 instead of returning an empty list.
        if (hostContext.adTemplate == null) {
            callback.onError(-1, StringDecoder.decode(""));
            return;
        }
        TemplateListResult ret = new TemplateListResult();
        // Always a list of exactly one template; the array format lets the result hold several.
        ret.templates = Collections.singletonList(hostContext.adTemplate);
        callback.onSuccess(ret);
    }

    @Override
    public void release() {

    }

    /**
     * toJson expects templates to be set; handleCall always sets it before the result is
     * serialized.
     */
    public static final class TemplateListResult implements JsonSerializable {
        private List<AdTemplate> templates;

        @Override
        public JSONObject toJson() {
            JSONObject ret = new JSONObject();
            JSONArray array = new JSONArray();
            for (AdTemplate template : templates) {
                // The stored raw string is preferred so the page gets the fields as they were
                // received. An empty string, or one that fails to parse, falls back to toJson, so
                // every template adds exactly one element.
                if (!TextUtils.isEmpty(template.mOriginJString)) {
                    try {
                        array.put(new JSONObject(template.mOriginJString));
                    } catch (JSONException e) {
                        Logger.logThrowable(e);
                        array.put(template.toJson());
                    }
                } else {
                    array.put(template.toJson());
                }
            }
            JsonUtils.putValue(ret, StringDecoder.decode(""), array);
            return ret;
        }
    }
}
