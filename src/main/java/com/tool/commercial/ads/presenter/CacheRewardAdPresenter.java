/*
 * Loads an incentive material for one tu and hands it to a reward listener. requestAd runs checks
 * in this order: non-zero tu, the global ad switch, network availability, and whether the carrack
 * manager allows a request. Each failed check ends the call; all but the first report to the
 * listener. On load success the material is fetched from the manager and kept until resetMaterial
 * replaces it or onDestroy releases it.
 */
package com.tool.commercial.ads.presenter;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.tool.commercial.ads.listener.IRewardPopListener;
import com.tool.componentbase.ad.AdUtils;

import java.util.HashMap;
import java.util.List;

public class CacheRewardAdPresenter {
    private static final String TAG = StringDecoder.decode("");
    private int mTu;
    private IIncentiveMaterial mMaterial;
    private IRewardPopListener mListener;
    private List<Object> mPayloads = null;

    public IIncentiveMaterial getMaterial() {
        return mMaterial;
    }

    public void resetMaterial(IIncentiveMaterial incentiveMaterial) {
        this.mMaterial = incentiveMaterial;
    }

    /**
     * Leaves mTu at 0, so requestRewardAD on this instance returns at once, because requestAd
     * stops on tu 0.
     */
    public CacheRewardAdPresenter() {
    }

    /**
     * Delegates with a null listener, so a loaded material is only kept in mMaterial and no
     * callbacks are made.
     */
    public CacheRewardAdPresenter(int tu) {
        this(tu, null);
    }

    public CacheRewardAdPresenter(int tu, IRewardPopListener listener) {
        mTu = tu;
        mListener = listener;
    }

    public void requestRewardAD(List<Object> payloads) {
        // Uses the tu given to the constructor and sends no extra parameters.
        requestAd(mTu, payloads, null);
    }

    public void requestAd(int tu, List<Object> payloads, HashMap<String, Object> paras) {
        TLog.i(TAG, String.format(StringDecoder.decode(""), tu));

        // Tu 0 returns without any listener callback.
        if (tu == 0) {
            return;
        }
        // A closed ad switch reports onAdDisable rather than onFetchAdFailed.
        if (!AdUtils.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return ;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            TLog.i(TAG, String.format(StringDecoder.decode(""), tu));
            onFetchAdFailed();
            return;
        }
        // A null list keeps whatever payloads an earlier call stored.
        if (payloads != null) {
            mPayloads = payloads;
        }

        if (bbase.carrack().allowRequestMaterial()) {
            bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                @Override
                public void onFinished() {
                    TLog.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), tu));
                    // The fetched material can be null. In that case the listener gets neither
                    // success nor failure.
                    mMaterial = bbase.carrack().fetchIncentiveMaterial(tu);
                    // 在对象不为空的情况下 通知到调用方
                    if (mListener != null && mMaterial != null) {
                        mListener.onFetchAdSuccess(mMaterial);
                    }
                }

                @Override
                public void onFailed() {
                    TLog.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), tu));
                    onFetchAdFailed();
                }
            }, paras);
        } else {
            TLog.i(TAG, String.format(StringDecoder.decode(""), tu));
            onFetchAdFailed();
        }
    }

    private void onFetchAdFailed() {
        if (mListener != null) {
            mListener.onFetchAdFailed();
        }
    }

    /**
     * Finishes mTu, not the tu passed to requestAd. The listener is cleared last, so callbacks
     * that arrive after this are dropped by the null checks.
     */
    public void onDestroy() {
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        bbase.carrack().finish(mTu);
        mListener = null;
    }
}
