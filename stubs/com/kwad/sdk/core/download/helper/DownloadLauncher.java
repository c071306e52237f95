// Stand-in for the bundled ad SDK's download engine: the APK comes from the ad's download server, which is not
// here, so launching only reports the start to its listener.
package com.kwad.sdk.core.download.helper;

import android.content.Context;

import com.kwad.sdk.core.response.model.AdTemplate;

public class DownloadLauncher {
    public static void launch(Context context, AdTemplate adTemplate, StartListener listener, DownloadInfo downloadInfo) {
        if (listener != null) {
            listener.onStart();
        }
    }

    public interface StartListener {
        void onStart();
    }
}
