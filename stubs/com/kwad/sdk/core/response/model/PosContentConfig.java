// Stand-in for the bundled ad SDK's PosContentConfig: one position's content config, kept as the JSON it came in.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonConvertible;

import org.json.JSONObject;

public class PosContentConfig implements JsonConvertible {
    private JSONObject json = new JSONObject();

    public void parseJson(JSONObject json) {
        if (json != null) {
            this.json = json;
        }
    }

    @Override
    public JSONObject toJson() {
        return json;
    }
}
