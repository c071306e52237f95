// Stand-in for the ad-mediation SDK's api type IIncentiveVideoListener.
package com.eldedor.android.mediation.api;

public interface IIncentiveVideoListener {
    void onVideoComplete();
}
