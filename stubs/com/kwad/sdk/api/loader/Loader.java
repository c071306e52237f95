// Stand-in for the bundled ad SDK's plug-in Loader: no plug-in is loaded here, so there are no external resources.
package com.kwad.sdk.api.loader;

import android.content.res.Resources;

public class Loader {
    private static final Loader INSTANCE = new Loader();

    public static Loader get() {
        return INSTANCE;
    }

    public Resources getExternalResource() {
        return null;
    }
}
