// Stand-in for the ad-mediation SDK's api type IIncentiveMaterialListener.
package com.eldedor.android.mediation.api;

public interface IIncentiveMaterialListener {
    void onRewarded(float rewardAmount, String rewardName);

    void onDismissed();
}
