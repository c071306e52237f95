// Stand-in for the bundled ad SDK's JsonAdapter: converts its models to JSON and fills them from JSON.
package com.kwad.sdk.core.json;

import org.json.JSONObject;

public interface JsonAdapter {
    JSONObject toJson(Object object);

    void populate(JSONObject jsonObject, Object object);
}
