/*
 * Requests and shows incentive ad material for one tu value through bbase.carrack(), and reports
 * each outcome to an optional INagaRewardListener. startRewardAD runs the checks in requestAd and,
 * when the load finishes, passes the fetched materials straight to the listener without keeping
 * any of them. A caller must therefore pass one back through setMaterial before showReward can
 * show it. Payloads given at request time stay in mPayloads and go back to the listener when a
 * reward is granted or the ad closes. onDestroy destroys the held material, calls finish for the
 * tu and drops the listener, context and material.
 */
package com.tool.commercial.ads.presenter;

import android.content.Context;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;
import com.tool.commercial.ads.listener.INagaRewardListener;
import com.tool.componentbase.ad.AdUtils;

import java.util.HashMap;
import java.util.List;

public class NagaRewardAdPresenter {

    private static final String TAG = StringDecoder.decode("");

    /**
     * Passed to every carrack and usage call; a value of 0 makes requestAd return without any
     * listener callback.
     */
    private int mTu;

    private INagaRewardListener mListener;

    private IIncentiveMaterial mMaterial;

    private Context mContext;

    /**
     * Holds the last non-null payload list given to startRewardAD; a null argument keeps the
     * earlier list, so one list can outlive several requests.
     */
    private List<Object> mPayloads = null;

    public IIncentiveMaterial getMaterial() {
        return mMaterial;
    }

    /**
     * Only drops the reference; unlike onDestroy it does not call destroy on the material.
     */
    public void resetMaterial() {
        mMaterial = null;
    }

    public void setMaterial(IIncentiveMaterial mMaterial) {
        this.mMaterial = mMaterial;
    }

    public NagaRewardAdPresenter(Context context, int tu, INagaRewardListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
    }

    /**
     * With no listener every outcome is silent, because each listener call is guarded by a null
     * check.
     */
    public NagaRewardAdPresenter(Context context, int tu) {
        this(context, tu, null);
    }

    public void startRewardAD(List<Object> payloads) {
        requestAd(mTu, payloads, null);
    }

    /**
     * Checks run in order: a zero tu ends silently, ads switched off give onAdDisable, and no
     * network or a refused request gives onFetchAdFailed; only then is material requested. attrs
     * is always null when called from startRewardAD.
     */
    private void requestAd(final int tu, List<Object> payloads, HashMap<String, Object> attrs) {
        Log.i(TAG, String.format(StringDecoder.decode(""), tu));
        if (tu == 0) {
            return;
        }

        if (!AdUtils.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            Log.i(TAG, String.format(StringDecoder.decode(""), tu));
            onFetchAdFailed();
            return;
        }

        // Stored after the network check but before the request check, so a refused request still
        // replaces the payloads seen by later reward and close callbacks.
        if (payloads != null) {
            mPayloads = payloads;
        }

        if (bbase.carrack().allowRequestMaterial()) {
            bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                @Override
                public void onFailed() {
                    Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), tu));
                    onFetchAdFailed();
                }

                @Override
                public void onFinished() {
                    Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), tu));

                    // Fetches with 3 as the count argument; the list goes straight to the listener
                    // and mMaterial is left unchanged.
                    List<IIncentiveMaterial> materials = bbase.carrack().fetchIncentiveMaterials(tu, 3);
                    if (mListener != null) {
                        mListener.onFetchIncentiveAdsSuccess(materials);
                    }
                }
            }, attrs);
        } else {
            Log.i(TAG, String.format(StringDecoder.decode(""), tu));
            onFetchAdFailed();
        }
    }

    private void onFetchAdFailed() {
        if (mListener != null) {
            mListener.onFetchAdFailed();
        }
    }

    /**
     * Needs mMaterial set through setMaterial; otherwise it logs an error and returns without
     * showing anything.
     */
    public void showReward() {
        if (mMaterial == null) {
            Log.e(TAG, StringDecoder.decode(""));
            return;
        }
        IIncentiveMaterialListener listener = new IIncentiveMaterialListener() {
            @Override
            public void onRewarded(float bonus, String closeType) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
                if (mListener != null) {
                    mListener.onReward(mPayloads);
                }
            }

            @Override
            public void onDismissed() {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
            }
        };

        OnMaterialClickListener adClickListener = new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
                bbase.usage().recordADClick(mTu, null, null);
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }
        };

        OnMaterialCloseListener adCloseListener = new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
                bbase.usage().recordADClose(mTu, null, null);
                if (mListener != null) {
                    mListener.onAdClose(mPayloads);
                }
            }
        };

        OnMaterialShownListener adShowListener = new OnMaterialShownListener() {
            @Override
            public void onMaterialShown() {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
                if (mListener != null) {
                    mListener.onAdShow();
                }
            }
        };
        // Passes all four listeners, with true as the last argument; their callbacks reach
        // mListener only until onDestroy clears it.
        bbase.carrack().showIncentive(mContext, mMaterial, listener, adClickListener, adCloseListener, adShowListener, true);
    }

    /**
     * Calls finish for mTu even when no material is held; mPayloads is not cleared here.
     */
    public void onDestroy() {
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        bbase.carrack().finish(mTu);

        mListener = null;
        mContext = null;
        mMaterial = null;
    }

}
