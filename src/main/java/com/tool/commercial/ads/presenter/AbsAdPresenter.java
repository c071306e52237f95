/*
 * Base for ad presenters; subclasses share its material, tu and prefetch flag. prefetchTu first
 * asks the carrack manager whether loading is allowed, then requests a material for the tu. The
 * request carries the pf log as a parameter when setPfLog has supplied one. On success it sets the
 * prefetch flag, which hasCached and subclasses read. destroyAd releases the held material and
 * finishes a tu, and subclasses call it from onDestroy.
 */
package com.tool.commercial.ads.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.utils.Utils;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.IMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.tool.commercial.ads.listener.IFetchAdListener;

import java.util.HashMap;

public  abstract  class AbsAdPresenter {
     /**
      * Material held by this presenter; subclasses assign it and destroyAd releases it.
      */
     IMaterial mMaterial;
     int mTu;
    String mPfLog;
    /**
     * Becomes true only when a prefetch request finishes; EmbededAdPresenter reads it to skip a
     * fresh request.
     */
    boolean mPrefetchAd = false;

    /**
     * Requests a material for the tu in advance; the pf log, if set, is passed with the request.
     * @param tu
     */
    public void prefetchTu(int tu, IFetchAdListener listener) {
        mTu = tu;
        // Cleared before the asynchronous check, so a true value left from an earlier prefetch is
        // not reported while this one is pending.
        mPrefetchAd = false;
        bbase.carrack().checkCanLoad(new CarrackManager.OnCheckCanLoadCallBack() {
            @Override
            public void OnSuccess() {
                if (bbase.carrack().allowRequestMaterial()) {
                    HashMap<String, Object> paras = new HashMap<>();
                    // With no pf log the request gets null parameters rather than an empty map.
                    if (TextUtils.isEmpty(mPfLog)) {
                        paras = null;
                        Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    } else {
                        paras.put(StringDecoder.decode(""), mPfLog);
                        Log.i(StringDecoder.decode(""), mPfLog);
                    }
                    bbase.carrack().requestMaterialBySourceName(mTu, new LoadMaterialCallBack() {
                        @Override
                        public void onFinished() {
                            // Nothing is fetched here; the flag only records that the manager
                            // loaded a material for mTu, and the listener receives null instead of
                            // a material.
                            mPrefetchAd = true;
                            if (listener != null) {
                                listener.onFetchAdSuccess(null);
                            }
                        }

                        @Override
                        public void onFailed() {
                            if (listener != null) {
                                listener.onFetchAdFailed();
                            }
                        }
                    }, paras);
                } else if (listener != null) {
                    // The request-not-allowed, check-error, token-failure and load-failure paths
                    // all report onFetchAdFailed to the listener.
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void OnError() {
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void OnTokenFail() {
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }
        });

    }


    public void setPfLog(String pfLog) {
        mPfLog = pfLog;
    }

     public  void triggerAd(int tu){

     }

    /**
     * Destroys the held material if there is one, but leaves mMaterial set. It then finishes the
     * given tu even when no material was held.
     */
    public void destroyAd(int tu) {
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        bbase.carrack().finish(tu);
    }

    public  abstract void onDestroy() ;


    public boolean hasCached() {
        return mPrefetchAd;
    }

    /**
     * Marks the tu in the carrack manager as needing function config; no method here sets it back
     * to false.
     */
    public void enableFunctionConfig(int tu) {
        bbase.carrack().setNeedFunctionConfig(tu, true);
    }

    public void recordAdClose(int tu) {
        // The close id is an MD5 of the token, a decoded separator and the current time in
        // milliseconds.
        String uuid = Utils.getStringMD5(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        bbase.usage().recordADClose(tu,uuid,null);
    }
}
