// Stand-in for the bundled ad SDK's FileProvider: androidx's FileProvider under the SDK's name (manifest area kwad).
package com.kwad.sdk.api.core.fragment;

public class FileProvider extends androidx.core.content.FileProvider {
}
