// Stand-in for the ad-mediation SDK's api type IIncentiveMaterial.
package com.eldedor.android.mediation.api;

import android.content.Context;

public interface IIncentiveMaterial extends IMaterial {
    boolean isExpired();

    void show(Context context);

    void setIncentiveMaterialListener(IIncentiveMaterialListener listener);

    void setIncentiveVideoListener(IIncentiveVideoListener listener);

    void setOnMaterialShownListener(OnMaterialShownListener listener);

    void setOnMaterialClickListener(OnMaterialClickListener listener);

    void setOnMaterialCloseListener(OnMaterialCloseListener listener);
}
