// Stand-in for the bundled ad SDK's ABParams model; it converts through JsonHelper, like the SDK's models.
package com.kwad.sdk.core.response.model;

import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.json.JsonHelper;

import org.json.JSONObject;

public class ABParams implements JsonSerializable {
    public int videoBlackAreaClick;
    public int videoBlackAreaNewStyle;
    public String drawActionBarTimes;
    public int showVideoAtH5;

    @Override
    public JSONObject toJson() {
        return JsonHelper.toJson(this);
    }
}
