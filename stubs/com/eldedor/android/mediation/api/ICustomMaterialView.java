// Stand-in for the ad-mediation SDK's api type ICustomMaterialView (the app's view for a native ad).
package com.eldedor.android.mediation.api;

import android.view.View;

public interface ICustomMaterialView {
    View getRootView();
}
