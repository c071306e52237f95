// Stand-in for the ad-mediation SDK's api type LoadMaterialCallBack.
package com.eldedor.android.mediation.api;

public interface LoadMaterialCallBack {
    void onFinished();

    void onFailed();
}
