// Stand-in for the ad-mediation SDK's api type IEmbeddedMaterial (a native ad rendered into the app's view).
package com.eldedor.android.mediation.api;

import android.view.View;

public interface IEmbeddedMaterial extends IMaterial {
    void callToAction(View view);

    int getMediaType();

    String getDescription();

    String getTitle();

    int getMediationSpace();
}
