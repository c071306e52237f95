// Stand-in for the ad-mediation SDK's api type OnMaterialClickListener.
package com.eldedor.android.mediation.api;

public interface OnMaterialClickListener {
    void onMaterialClick();
}
