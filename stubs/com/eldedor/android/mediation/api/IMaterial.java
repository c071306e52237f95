// Stand-in for the ad-mediation SDK's api type IMaterial.
package com.eldedor.android.mediation.api;

public interface IMaterial {
    void destroy();

    String getPlacement();
}
