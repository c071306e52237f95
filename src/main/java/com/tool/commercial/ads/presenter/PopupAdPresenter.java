/*
 * Shows a popup ad for one tu value through bbase.carrack(), with a loading dialog while material
 * is requested and outcomes forwarded to an optional IRewardPopListener. startPopupAD checks the
 * tu, the ad switch and the network. It then either shows at once when the inherited mPrefetchAd
 * flag is set, or requests material first and shows it in onFinished. showPopup destroys any
 * earlier material, and its fetch callback stores the new IPopupMaterial in the inherited
 * mMaterial and attaches a shown listener. onDestroy calls the inherited destroyAd, closes the
 * dialog and drops the listener, dialog and context.
 */
package com.tool.commercial.ads.presenter;

import android.content.Context;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.matrixbase.utils.ToastUtil;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.IPopupMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;
import com.tool.commercial.ads.listener.IRewardPopListener;
import com.tool.commercial.ads.view.AbsLoadingDialog;
import com.tool.commercial.ads.view.AdLoadingDialog;
import com.tool.componentbase.ad.AdUtils;

import java.util.HashMap;

public class PopupAdPresenter extends AbsAdPresenter {

    private static final String TAG = StringDecoder.decode("");

    private Context mContext;

    private IRewardPopListener mListener;

    /**
     * Created as an AdLoadingDialog in the constructor; setLoadingDialog can replace it, and a
     * null value turns off both showing and dismissing.
     */
    private AbsLoadingDialog mLoadingDialog;

    public PopupAdPresenter(Context context, int tu) {
        this(context, tu, null);
    }

    public PopupAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
        mLoadingDialog = new AdLoadingDialog(mContext);
    }

    /**
     * Replacing the dialog while one is showing means later dismissLoading calls reach only the
     * new dialog.
     */
    public void setLoadingDialog(AbsLoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    private void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.showLoading();
        }
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
        }
    }

    public void startPopupAD() {
        showPopupAd(mTu, null);
    }

    /**
     * Unlike the reward presenter, a zero tu reports onFetchAdFailed here, and a missing network
     * also shows a toast before reporting failure.
     */
    private void showPopupAd(final int tu, HashMap<String, Object> attrs) {
        Log.i(TAG, String.format(StringDecoder.decode(""), tu));
        if (tu == 0) {
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
            return;
        }

        if (!AdUtils.isAdOpen()) {
            if (mListener != null) {
                mListener.onAdDisable();
            }
            return;
        }
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showToast(mContext, StringDecoder.decode(""));
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
            return;
        }

        // From startPopupAD the tu check is always true, so the branch depends on mPrefetchAd
        // alone; the prefetched path shows no loading dialog.
        if (mPrefetchAd && mTu == tu) {
            showPopup(tu);
        } else {
            // When requests are not allowed, the listener gets onFetchAdFailed and no loading
            // dialog is shown.
            if (bbase.carrack().allowRequestMaterial()) {
                showLoading();
                bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                    @Override
                    public void onFailed() {
                        if (mListener != null) {
                            mListener.onFetchAdFailed();
                        }
                        dismissLoading();
                    }

                    @Override
                    public void onFinished() {
                        // showPopup starts before the dialog is dismissed; its own callback
                        // reports success or failure of the popup fetch later.
                        showPopup(tu);
                        dismissLoading();
                    }
                }, attrs);
            } else {
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }
        }
    }

    private void showPopup(final int tu) {
        // Releases the earlier material before asking for a new one; mMaterial still points at it
        // until onSuccess replaces it.
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        bbase.carrack().showMaterialByPopup(tu, new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                bbase.usage().recordADClick(tu, null, null);
                if (mListener != null) {
                    mListener.onAdClick();
                }
            }
        }, new OnMaterialCloseListener() {
            @Override
            public void onMaterialClose() {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                bbase.usage().recordADClose(tu, null, null);
                if (mListener != null) {
                    mListener.onAdClose();
                }
            }
        }, new CarrackManager.OnPopupMaterialFetchCallback() {
            @Override
            public void onFailed() {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IPopupMaterial material) {
                Log.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                mMaterial = material;
                if (mListener != null) {
                    // Success is reported with null before the shown listener is attached, and a
                    // null material still counts as success.
                    mListener.onFetchAdSuccess(null);
                }
                if (material != null) {
                    material.setOnMaterialShownListener(new OnMaterialShownListener() {
                        @Override
                        public void onMaterialShown() {
                            if (mListener != null) {
                                mListener.onAdShow();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The dialog must be dismissed while mLoadingDialog is still set; nulling the field first
        // would leave a showing dialog open.
        destroyAd(mTu);
        mListener = null;
        dismissLoading();
        mLoadingDialog = null;
        mContext = null;
    }

}
