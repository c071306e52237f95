// Stand-in for the bundled ad SDK's VisibilityListener: told when a polled view turns visible or hidden.
package com.kwad.sdk.core.visibility;

public interface VisibilityListener {
    void onVisible();

    void onHidden();
}
