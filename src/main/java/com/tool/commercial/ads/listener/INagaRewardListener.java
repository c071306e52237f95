/*
 * Receives the events of a reward that fetches several incentive materials at once; unlike the
 * other listeners it does not extend the single-material fetch callback.
 */
package com.tool.commercial.ads.listener;

import com.eldedor.android.mediation.api.IIncentiveMaterial;

import java.util.List;

/** Events of a multi-material reward (NagaRewardAdPresenter); reward and close carry the request's payloads. */
public interface INagaRewardListener {
    void onAdDisable();

    void onFetchAdFailed();

    /**
     * All fetched materials arrive together in one list.
     */
    void onFetchIncentiveAdsSuccess(List<IIncentiveMaterial> materials);

    void onReward(List<Object> payloads);

    void onAdClick();

    void onAdClose(List<Object> payloads);

    void onAdShow();
}
