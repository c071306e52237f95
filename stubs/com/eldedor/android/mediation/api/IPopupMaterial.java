// Stand-in for the ad-mediation SDK's api type IPopupMaterial.
package com.eldedor.android.mediation.api;

public interface IPopupMaterial extends IMaterial {
    void setOnMaterialShownListener(OnMaterialShownListener listener);
}
