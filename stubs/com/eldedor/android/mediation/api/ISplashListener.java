// Stand-in for the ad-mediation SDK's api type ISplashListener.
package com.eldedor.android.mediation.api;

public interface ISplashListener {
    void onPresent();

    void onError();

    void onClick();

    void onSkipOrFinish();
}
