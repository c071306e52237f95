// Stand-in for the ad-mediation SDK's api type OnMaterialCloseListener.
package com.eldedor.android.mediation.api;

public interface OnMaterialCloseListener {
    void onMaterialClose();
}
