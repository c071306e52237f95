// Stand-in for the bundled ad SDK's JsonSerializable: a model that writes itself as JSON.
package com.kwad.sdk.core;

import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject toJson();
}
