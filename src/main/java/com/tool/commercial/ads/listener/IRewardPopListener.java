package com.tool.commercial.ads.listener;

import com.eldedor.android.mediation.api.IMaterial;

/** The events of a rewarded video or popup ad, as the presenters hand them on. */
public interface IRewardPopListener {
    void onReward();

    void onAdClose();

    void onAdShow();

    void onVideoComplete();

    void onAdClick();

    void onAdDisable();

    void onFetchAdSuccess(IMaterial material);

    void onFetchAdFailed();
}
