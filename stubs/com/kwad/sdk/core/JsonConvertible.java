// Stand-in for the bundled ad SDK's JsonConvertible: the config models' name for a JsonSerializable.
package com.kwad.sdk.core;

public interface JsonConvertible extends JsonSerializable {
}
