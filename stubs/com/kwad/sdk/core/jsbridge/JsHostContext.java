// Stand-in for the bundled ad SDK's JsHostContext: what the JS bridge handlers know of the ad page that hosts them.
package com.kwad.sdk.core.jsbridge;

import android.view.View;

import com.kwad.sdk.core.response.model.AdTemplate;

public class JsHostContext {
    public AdTemplate adTemplate;
    public int adType;
    public View view;
}
