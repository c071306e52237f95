// Stand-in for the bundled ad SDK's plug-in context Wrapper: without a plug-in the context needs no wrapping.
package com.kwad.sdk.api.loader;

import android.content.Context;

public class Wrapper {
    public static Context wrapContextIfNeed(Context context) {
        return context;
    }
}
