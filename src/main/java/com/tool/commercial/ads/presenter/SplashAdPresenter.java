/*
 * Shows a splash ad for one tu inside a caller's container and forwards its four events to a
 * caller-supplied ISplashListener. showSplashAd stores the tu and listener and hands carrack an
 * internal listener that logs each event and relays it only while the caller's listener is set.
 * release and onDestroy both clear the two listener references, and onDestroy also destroys the ad
 * for mTu.
 */
package com.tool.commercial.ads.presenter;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.ISplashListener;

public class SplashAdPresenter extends AbsAdPresenter {

    private static final String TAG = "";

    private ISplashListener mSplashListener;

    public void showSplashAd(int splashTu, String adViewType, Activity activity, ViewGroup parent, ISplashListener splashListener) {
        mTu = splashTu;
        mSplashListener = splashListener;

        // Existing child views are removed before the container goes to carrack.
        parent.removeAllViews();
        // The internal listener is passed, so clearing mSplashListener stops forwarding even
        // though carrack keeps this reference.
        bbase.carrack().showSplash(splashTu, adViewType, activity, parent, this.splashListener);
    }

    public void release() {
        mSplashListener = null;
        splashListener = null;
    }

    private ISplashListener splashListener = new ISplashListener() {
        @Override
        public void onPresent() {
            Log.i(TAG, StringDecoder.decode("") + mTu);
            if (mSplashListener != null) {
                mSplashListener.onPresent();
            }
        }

        @Override
        public void onError() {
            Log.i(TAG, StringDecoder.decode("") + mTu);
            if (mSplashListener != null) {
                mSplashListener.onError();
            }
        }

        @Override
        public void onClick() {
            Log.i(TAG, StringDecoder.decode("") + mTu);
            if (mSplashListener != null) {
                mSplashListener.onClick();
            }
        }

        @Override
        public void onSkipOrFinish() {
            Log.i(TAG, StringDecoder.decode("") + mTu);
            if (mSplashListener != null) {
                mSplashListener.onSkipOrFinish();
            }
        }
    };

    @Override
    public void onDestroy() {
        destroyAd(mTu);
        mSplashListener = null;
        splashListener = null;
    }
}
