// Stand-in for the bundled ad SDK's AdTemplate: one ad as the ad server sent it (only its original JSON is kept).
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonSerializable;

import org.json.JSONObject;

public class AdTemplate implements JsonSerializable {
    public String mOriginJString;

    @Override
    public JSONObject toJson() {
        return new JSONObject();
    }
}
