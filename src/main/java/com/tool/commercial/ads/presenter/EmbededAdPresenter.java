/*
 * Shows embedded ads through the carrack manager, using the tu, material and prefetch flag from
 * AbsAdPresenter. showEmbededAd shows at once when a prefetch has finished; otherwise it requests
 * a material and shows it once loaded. Both routes end in the private showEmbeded, which lets the
 * manager fill the container and replaces the held material on success. The public showEmbeded
 * takes a material already in hand, and fetchMaterial pulls a loaded material from the manager.
 */
package com.tool.commercial.ads.presenter;

import android.util.Log;
import android.view.ViewGroup;

import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.BBaseMaterialViewCompat;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.business.utils.Utils;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.ICustomMaterialView;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.tool.commercial.ads.listener.IAdListener;
import com.tool.commercial.ads.model.UnifySize;
import com.tool.commercial.ads.view.AdContainer;
import com.tool.componentbase.ad.AdUtils;

import java.util.HashMap;

public class EmbededAdPresenter extends AbsAdPresenter {
    private static final String TAG = "";
    private ICustomMaterialView mCustomMaterialView;
    private UnifySize mUnifySize;
    private BBaseMaterialViewCompat mMaterailViewCompat;

    public EmbededAdPresenter(int mTu, boolean useBBase) {
        this.mTu = mTu;
    }

    /**
     * Leaves mTu at 0 until prefetchTu assigns it.
     */
    public EmbededAdPresenter() {
    }

    public void setupUnifiedData(int tu, UnifySize unifiedData) {
        // A height of 0 selects the width-only overload: width 320 with height 0 calls
        // setTemplateSize(tu, 320).
        if (unifiedData.height == 0) {
            bbase.carrack().setTemplateSize(tu, unifiedData.width);
        } else {
            bbase.carrack().setTemplateSize(tu, unifiedData.width, unifiedData.height);
        }
    }


    public void showEmbededAd(final AdContainer container, final ICustomMaterialView adMaterailView,
                              final IAdListener listener) {
        Log.i(TAG, StringDecoder.decode("") + mTu);
        if (!AdUtils.isAdOpen()) {
            if (listener != null) {
                listener.onAdDisable();
            }
            return ;
        }
        // mPrefetchAd comes from prefetchTu; when it is true, no new request is made here.
        if (mPrefetchAd) {
            showEmbeded(mTu, container, adMaterailView, listener);
        } else {
            if (bbase.carrack().allowRequestMaterial()) {
                // An empty, non-null map is sent here, whereas prefetchTu sends null when no pf
                // log is set.
                HashMap<String, Object> paras = new HashMap<>();
                bbase.carrack().requestMaterialBySourceName(mTu, new LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        showEmbeded(mTu, container, adMaterailView, listener);
                    }

                    @Override
                    public void onFailed() {
                        if (listener != null) {
                            listener.onFetchAdFailed();
                        }
                    }
                }, paras);
            } else {
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }
        }
    }


    public void showEmbeded(final IEmbeddedMaterial embeddedMaterial, final BBaseMaterialViewCompat materailViewCompat,
                            final ICustomMaterialView adMaterailView, final IAdListener listener) {

        // Checked before mMaterial is touched, so a closed switch leaves the held material as it
        // was.
        if (!AdUtils.isAdOpen()) {
            if (listener != null) {
                listener.onAdDisable();
            }
            return ;
        }

        if (mMaterial != null) {
        }
        // The previous material is replaced without being destroyed, and it is replaced even when
        // the new one is null.
        mMaterial = embeddedMaterial;
        // The shown id is an MD5 of the token, a decoded separator and the current time; the click
        // record below passes null instead of this id.
        final String uuid = Utils.getStringMD5(bbase.getToken() + StringDecoder.decode("") + System.currentTimeMillis());
        // A null material reports failure after it has already replaced mMaterial.
        if (embeddedMaterial == null) {
            if (listener != null) {
                listener.onFetchAdFailed();
            }
            return ;
        } else {
            try {
                // Detach the view from its old parent before showing it again
                if (adMaterailView.getRootView().getParent() != null) {
                    ((ViewGroup) adMaterailView.getRootView().getParent()).removeView(adMaterailView.getRootView());
                }
                // Click and shown records use the material's own mediation space rather than mTu.
                bbase.carrack().showEmbeddedUseBBase(embeddedMaterial, materailViewCompat, adMaterailView, new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        bbase.usage().recordADClick(embeddedMaterial.getMediationSpace(), null, null);
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });

                // The shown record is made as soon as the show call returns, and the listener
                // receives the material that was passed in.
                bbase.usage().recordADShown(embeddedMaterial.getMediationSpace(), uuid, null);
                if (listener != null) {
                    listener.onFetchAdSuccess(embeddedMaterial);
                }
            } catch (IllegalStateException e) {
                // An IllegalStateException from detaching or showing is printed and turned into
                // onFetchAdFailed; other exceptions propagate to the caller.
                e.printStackTrace();
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }
        }
    }


    private void showEmbeded(final int tu, final AdContainer container, final ICustomMaterialView adMaterailView,
                             final IAdListener listener) {
        // Checked again here because this method also runs from the load callback, after the
        // switch was last checked.
        if (!AdUtils.isAdOpen()) {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            if (listener != null) {
                listener.onAdDisable();
            }
            return ;
        }
       // The manager fetches the material itself and reports back through the fetch callback;
       // mMaterial changes only in onSuccess.
       bbase.carrack().showEmbeddedUseBBase(tu, container, adMaterailView, new OnMaterialClickListener() {
            @Override
            public void onMaterialClick() {
                Log.i(TAG, StringDecoder.decode("") + tu);
                bbase.usage().recordADClick(tu, null, null);
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        }, new CarrackManager.OnEmbeddedMaterialFetchCallback() {
            @Override
            public void onFailed() {
                Log.i(TAG, StringDecoder.decode("") + tu);
                if (listener != null) {
                    listener.onFetchAdFailed();
                }
            }

            @Override
            public void onSuccess(IEmbeddedMaterial material) {
                Log.i(TAG, StringDecoder.decode("") + tu);
                // The old material is destroyed before being replaced, unlike the public
                // showEmbeded, which only overwrites it.
                if ( mMaterial!= null) {
                    mMaterial.destroy();
                    mMaterial= null ;
                }
                mMaterial = material;
                if (listener != null) {
                    listener.onFetchAdSuccess(material);
                }
            }
        });
    }



    /**
     * Returns null when requests are not allowed. Otherwise it returns the newly fetched material,
     * or the held mMaterial when the manager returns none.
     */
    public IEmbeddedMaterial fetchMaterial(int tu) {
        if (bbase.carrack().allowRequestMaterial()) {
            IEmbeddedMaterial iEmbeddedMaterial = bbase.carrack().fetchEmbeddedMaterial(tu);
            if (iEmbeddedMaterial != null) {
                mMaterial = iEmbeddedMaterial;
            }
            return (IEmbeddedMaterial)mMaterial;
        }
        return null;
    }


    @Override
    public void onDestroy() {
        // Finishes the stored mTu, which is still 0 for a presenter built without a tu unless
        // prefetchTu has set it.
        destroyAd(mTu);
    }
}
