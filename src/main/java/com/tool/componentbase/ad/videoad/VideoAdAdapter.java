/*
 * Wraps a rewarded-video presenter (or, in the four-argument constructor, a popup presenter) and
 * turns its listener events into VideoRequestCallback calls and stat records. A request method
 * checks the network, sends a broadcast, stamps mStartRequestTime, records a request event and
 * starts the presenter. The listener then updates mAdHasShown and mClicked as events arrive.
 * Closing, a disabled ad or a failed fetch each end in reward(), which records the finish event
 * and calls either onReward or onVideoNotReady. preCacheAd and showCacheAd split loading from
 * showing; isPreCache stops a disabled ad during preloading from ending the flow.
 */
package com.tool.componentbase.ad.videoad;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.matrixbase.utils.ContextUtil;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.IMaterial;
import com.tool.commercial.ads.listener.IRewardPopListener;
import com.tool.commercial.ads.presenter.PopupAdPresenter;
import com.tool.commercial.ads.presenter.RewardAdPresenter;
import com.tool.commercial.ads.view.AbsLoadingDialog;
import com.tool.componentbase.ComponentEntry;
import com.tool.componentbase.StatRec;
import com.tool.componentbase.ad.AdUtils;

public class VideoAdAdapter {
    private static final String TAG = StringDecoder.decode("");

    private Activity mActivity;
    private int mTu;
    private String mAdSource;
    /**
     * Zero means no request is being tracked. recordFinishEvent skips recording in that case, and
     * after it records it resets all three times to zero.
     */
    private long mStartRequestTime;
    private long mStartShowTime;
    private long mFinishTime;
    private boolean mClicked;
    private VideoRequestCallback mRequestCallback;
    private RewardAdPresenter videoAdPresenter;
    private PopupAdPresenter popupAdPresenter;

    /**
     * True only between preCacheAd and the next request or showCacheAd. While it is set,
     * onAdDisable does not go through reward().
     */
    private boolean isPreCache = false;
    /**
     * Set by onAdShow and cleared at the end of reward(). It is the main condition for granting
     * the reward and is sent in the finish event.
     */
    private boolean mAdHasShown = false;

    /**
     * Builds only the reward presenter, so popupAdPresenter stays null and requestPopupAd stops
     * after the network check and broadcast for this instance.
     */
    public VideoAdAdapter(@NonNull Activity activity, int tu, VideoRequestCallback callback) {
        mActivity = activity;
        mTu = tu;
        mRequestCallback = callback;
        IRewardPopListener listener = new IRewardPopListener() {
            @Override
            public void onReward() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onAdClose() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // Closing always goes to reward(), where mAdHasShown decides the outcome. Closing
                // before any show, while ads are on, leads to onVideoNotReady.
                reward();
            }

            @Override
            public void onAdShow() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // This time goes into the show event recorded next and later into the finish
                // event.
                mStartShowTime = System.currentTimeMillis();
                recordShowEvent();
                // Clicks are tracked from this show onward, so a click flag from an earlier ad
                // does not carry over.
                mClicked = false;
                if (mRequestCallback != null) mRequestCallback.onAdShow();
                mAdHasShown = true;
            }

            @Override
            public void onVideoComplete() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onAdClick() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                mClicked = true;
            }

            @Override
            public void onAdDisable() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // During preloading, a disabled ad neither grants nor refuses a reward; only a
                // real request ends through reward().
                if (!isPreCache) {
                    reward();
                }
            }

            @Override
            public void onFetchAdSuccess(IMaterial material) {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                mClicked = false;
            }

            @Override
            public void onFetchAdFailed() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // The caller gets onAdError first, and reward() still runs afterwards. It grants
                // the reward if ads are off and otherwise calls onVideoNotReady. Unlike
                // onAdDisable, this also happens during preloading.
                if (mRequestCallback != null) mRequestCallback.onAdError();
                reward();
            }
        };
        videoAdPresenter = new RewardAdPresenter(activity, tu, listener);
    }

    /**
     * Creates the popup presenter only when isPopUp is true; with false neither presenter exists,
     * so the request, cache and dialog methods have nothing to call. The listener matches the one
     * in the three-argument constructor.
     */
    public VideoAdAdapter(@NonNull Activity activity, int tu, boolean isPopUp, VideoRequestCallback callback) {
        mActivity = activity;
        mTu = tu;
        mRequestCallback = callback;
        if (isPopUp) {
            IRewardPopListener listener = new IRewardPopListener() {
                @Override
                public void onReward() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                @Override
                public void onAdClose() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    reward();
                }

                @Override
                public void onAdShow() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    mStartShowTime = System.currentTimeMillis();
                    recordShowEvent();
                    mClicked = false;
                    if (mRequestCallback != null) mRequestCallback.onAdShow();
                    mAdHasShown = true;
                }

                @Override
                public void onVideoComplete() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                }

                @Override
                public void onAdClick() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    mClicked = true;
                }

                @Override
                public void onAdDisable() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (!isPreCache) {
                        reward();
                    }
                }

                @Override
                public void onFetchAdSuccess(IMaterial material) {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    mClicked = false;
                }

                @Override
                public void onFetchAdFailed() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    if (mRequestCallback != null) mRequestCallback.onAdError();
                    reward();
                }
            };
            popupAdPresenter = new PopupAdPresenter(activity, tu, listener);
        }
    }

    private void recordReqEvent() {
        // Records the tu, the source, the AdUtils ad-open state as 1 or 0, and the request time.
        StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""),
                new Pair<>(StringDecoder.decode(""), mTu),
                new Pair<>(StringDecoder.decode(""), mAdSource),
                new Pair<>(StringDecoder.decode(""), AdUtils.isAdOpen() ? 1 : 0),
                new Pair<>(StringDecoder.decode(""), mStartRequestTime));
    }

    private void recordShowEvent() {
        StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""),
                new Pair<>(StringDecoder.decode(""), mTu),
                new Pair<>(StringDecoder.decode(""), mAdSource),
                new Pair<>(StringDecoder.decode(""), AdUtils.isAdOpen() ? 1 : 0),
                new Pair<>(StringDecoder.decode(""), mStartRequestTime),
                new Pair<>(StringDecoder.decode(""), mStartShowTime));
    }

    private void recordFinishEvent() {
        // Prevents a second record for the same round, since reward() can run again after a round
        // was recorded.
        if (mStartRequestTime > 0) {
            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""),
                    new Pair<>(StringDecoder.decode(""), mTu),
                    new Pair<>(StringDecoder.decode(""), mAdSource),
                    new Pair<>(StringDecoder.decode(""), mAdHasShown ? 1 : 0),
                    new Pair<>(StringDecoder.decode(""), AdUtils.isAdOpen() ? 1 : 0),
                    new Pair<>(StringDecoder.decode(""), mStartRequestTime),
                    new Pair<>(StringDecoder.decode(""), mStartShowTime),
                    new Pair<>(StringDecoder.decode(""), mFinishTime));
            // Zero marks the round as recorded, so later reward() calls skip recording until a new
            // request stamps a time.
            mStartRequestTime = 0;
            mStartShowTime = 0;
            mFinishTime = 0;
        }
    }

    public void setLoadingDialog(AbsLoadingDialog dialog) {
        // Only the reward presenter receives the dialog; popup requests never get it.
        if (dialog != null && videoAdPresenter != null) {
            videoAdPresenter.setLoadingDialog(dialog);
        }
    }

    public boolean isCacheAdEnable(){
        // Returns false after destroy() or for a popup-only instance, because the presenter is
        // null then.
        return videoAdPresenter != null && videoAdPresenter.isCacheAdEnable();
    }

    public void requestAd() {
        // Leaves preload mode, so a disabled ad during this request ends the flow through
        // reward().
        isPreCache = false;
        TLog.i(TAG, StringDecoder.decode(""), mTu);
        // Without a network the caller gets onAdError and a toast, and no request time or request
        // event is recorded.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (mRequestCallback != null) {
                mRequestCallback.onAdError();
            }
            ToastUtil.showMessage(mActivity, StringDecoder.decode(""));
            return;
        }
        if (mActivity != null) {
            // Sent before the ad starts; reward() sends its own broadcast when the flow ends.
            mActivity.sendBroadcast(new Intent(StringDecoder.decode("")));
        }
        if (videoAdPresenter != null) {
            // Stamped before recording, so the request, show and finish events all carry the same
            // request time.
            mStartRequestTime = System.currentTimeMillis();
            recordReqEvent();
            videoAdPresenter.startRewardAD();
        }
    }

    public void requestPopupAd() {
        isPreCache = false;
        TLog.i(TAG, StringDecoder.decode(""), mTu);
        if (!NetworkUtil.isNetworkAvailable()) {
            if (mRequestCallback != null) {
                mRequestCallback.onAdError();
            }
            ToastUtil.showMessage(mActivity, StringDecoder.decode(""));
            return;
        }
        if (mActivity != null) {
            mActivity.sendBroadcast(new Intent(StringDecoder.decode("")));
        }
        // Null unless the four-argument constructor ran with isPopUp true.
        if (popupAdPresenter != null) {
            mStartRequestTime = System.currentTimeMillis();
            recordReqEvent();
            popupAdPresenter.startPopupAD();
        }
    }

    /**
     * Same flow as requestAd(), with notShowLoading passed on to startRewardAD.
     */
    public void requestAd(boolean notShowLoading) {
        isPreCache = false;
        TLog.i(TAG, StringDecoder.decode(""), mTu);
        if (!NetworkUtil.isNetworkAvailable()) {
            if (mRequestCallback != null) {
                mRequestCallback.onAdError();
            }
            ToastUtil.showMessage(mActivity, StringDecoder.decode(""));
            return;
        }
        if (mActivity != null) {
            mActivity.sendBroadcast(new Intent(StringDecoder.decode("")));
        }
        if (videoAdPresenter != null) {
            mStartRequestTime = System.currentTimeMillis();
            recordReqEvent();
            videoAdPresenter.startRewardAD(notShowLoading);
        }
    }

    public void preCacheAd() {
        isPreCache = true;
        TLog.i(TAG, StringDecoder.decode(""), mTu);
        // Without a network the caller gets onAdError but no toast. A preload never stamps a
        // request time or records a request event.
        if (!NetworkUtil.isNetworkAvailable()) {
            if (mRequestCallback != null) {
                mRequestCallback.onAdError();
            }
            return;
        }
        if (videoAdPresenter != null) {
            videoAdPresenter.preCacheAd();
        }
    }

    public void showCacheAd() {
        // Leaves preload mode but stamps no request time and records no request event.
        isPreCache = false;
        if (mActivity != null) {
            mActivity.sendBroadcast(new Intent(StringDecoder.decode("")));
        }
        if (videoAdPresenter != null) {
            videoAdPresenter.showCacheAd();
        }
    }


    private void reward() {
        TLog.i(TAG, StringDecoder.decode(""));
        // If the activity is no longer alive, nothing is recorded or called back and mAdHasShown
        // keeps its value.
        if (!ContextUtil.activityIsAlive(mActivity)) {
            return;
        }
        // Preference flag, false by default; it only counts when BaseUtil reports debug mode.
        boolean useDebugReward = PrefUtil.getKeyBoolean(StringDecoder.decode(""), false);
        TLog.i(TAG, StringDecoder.decode(""), useDebugReward);

        // Set before recording, so the finish event carries this time.
        mFinishTime = System.currentTimeMillis();
        recordFinishEvent();

        // Grants the reward when the ad showed, when ads are off, or in debug mode with the flag
        // set. For example, a close with mAdHasShown false and ads open goes to onVideoNotReady
        // instead.
        if (mAdHasShown || !AdUtils.isAdOpen() || (BaseUtil.isDebugMode() && useDebugReward)) {
            //激励视频
            if (mRequestCallback != null) {
                mRequestCallback.onReward();
            }
            // The component adapter is notified even when mRequestCallback is null, and receives
            // this round's click flag and ad source.
            ComponentEntry.getAdapter().onVideoAdReward(mActivity, mClicked, mAdSource);

        } else {
            if (mRequestCallback != null) {
                mRequestCallback.onVideoNotReady(mActivity);
            }
        }
        // Cleared so the next round needs a new onAdShow before it can grant a reward.
        mAdHasShown = false;
        if (mActivity != null) {
            mActivity.sendBroadcast(new Intent(StringDecoder.decode("")));
        }
    }

    /**
     * Releases the reward presenter and drops the callback. Listener events that arrive later
     * still run but skip the callback through their null checks, and reward requests no longer
     * start an ad.
     */
    public void destroy() {
        if (videoAdPresenter != null) {
            videoAdPresenter.onDestroy();
            videoAdPresenter = null;
        }
        mRequestCallback = null;
    }
}
