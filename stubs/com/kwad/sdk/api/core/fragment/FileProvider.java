// Stand-in for the bundled ad SDK's FileProvider: androidx's FileProvider under the SDK's name; PackageUtils only calls its
// static getUriForFile, which the manifest's one provider for that authority (area ezdist) serves.
package com.kwad.sdk.api.core.fragment;

public class FileProvider extends androidx.core.content.FileProvider {
}
