/*
 * Extends the fetch outcome with the later events of a rewarded or popup ad, from showing to
 * reward and close.
 */
package com.tool.commercial.ads.listener;

/** The events of a rewarded video or popup ad, as the presenters hand them on. */
public interface IRewardPopListener extends IFetchAdListener {
    void onReward();

    void onAdClose();

    void onAdShow();

    void onVideoComplete();

    void onAdClick();

    void onAdDisable();
}
