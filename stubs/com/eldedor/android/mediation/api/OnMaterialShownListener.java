// Stand-in for the ad-mediation SDK's api type OnMaterialShownListener.
package com.eldedor.android.mediation.api;

public interface OnMaterialShownListener {
    void onMaterialShown();
}
