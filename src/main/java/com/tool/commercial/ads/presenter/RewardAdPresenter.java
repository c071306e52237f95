/*
 * Shows rewarded ads for one tu value and reports their lifecycle to an optional
 * IRewardPopListener. startRewardAD goes through showRewardAd, which checks the ad switch and the
 * network and can show a loading dialog. It then ranks the requested tu together with
 * CacheTuUtil.sCacheTuList, requesting material for tu first when no candidate ranks above zero,
 * and showReward asks carrack to show the chosen space. A second path, preCacheAd followed by
 * showCacheAd, loads one material into mCacheMaterial ahead of time and shows it directly, falling
 * back to the request path when it is missing or expired. onDestroy releases the materials and
 * nulls the listener, dialog and context.
 */
package com.tool.commercial.ads.presenter;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.business.func.carrack.CarrackManager;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.IIncentiveMaterial;
import com.eldedor.android.mediation.api.IIncentiveMaterialListener;
import com.eldedor.android.mediation.api.IIncentiveVideoListener;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.OnMaterialShownListener;
import com.tool.commercial.ads.listener.IRewardPopListener;
import com.tool.commercial.ads.view.AbsLoadingDialog;
import com.tool.commercial.ads.view.AdLoadingDialog;
import com.tool.componentbase.StatRec;
import com.tool.componentbase.ad.AdUtils;
import com.tool.componentbase.ad.videoad.adcache.CacheTuUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardAdPresenter extends AbsAdPresenter {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Material loaded by preCacheAd, or null when none is held; showReward, preCacheAd and
     * onDestroy destroy it before dropping the reference.
     */
    private IIncentiveMaterial mCacheMaterial;
    private Context mContext;
    private IRewardPopListener mListener;
    /**
     * The tu the caller asked for, saved by showReward so recordTu can log it beside the space
     * actually shown, which can differ when a cached space ranks higher.
     */
    private int oriTu;
    /**
     * Created lazily by showLoading unless set from outside; dismissLoading nulls it, so a dialog
     * given to setLoadingDialog serves one loading cycle and a default AdLoadingDialog is built
     * the next time.
     */
    private AbsLoadingDialog mLoadingDialog;

    /**
     * Passes a null listener, so every listener callback below is skipped.
     */
    public RewardAdPresenter(Context context, int tu) {
        this(context, tu, null);
    }

    public RewardAdPresenter(Context context, int tu, IRewardPopListener listener) {
        mContext = context;
        mTu = tu;
        mListener = listener;
    }

    /**
     * True only when preCacheAd has stored a material that has not expired; showCacheAd makes the
     * same test to choose between the cached and the request path.
     */
    public boolean isCacheAdEnable() {
        return mCacheMaterial != null && !mCacheMaterial.isExpired();
    }

    public void setLoadingDialog(AbsLoadingDialog loadingDialog) {
        mLoadingDialog = loadingDialog;
    }

    private void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new AdLoadingDialog(mContext);
        }
        mLoadingDialog.showLoading();
    }

    private void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
            mLoadingDialog = null;
        }
    }

    /**
     * Same as startRewardAD(true): shows the loading dialog and passes no filtered material pool.
     */
    public void startRewardAD() {
        showRewardAd(mTu, true, null);
    }

    public void startRewardAD(boolean showLoading) {
        showRewardAd(mTu, showLoading, null);
    }

    /**
     * Results arrive only through mListener callbacks. The checks run in order: a zero tu returns
     * silently, a closed ad switch reports onAdDisable, and no network shows a toast and reports
     * onFetchAdFailed. Only after these is the loading dialog shown, so the early exits leave no
     * dialog to dismiss.
     */
    private void showRewardAd(final int tu, final boolean needShowLoading, HashMap<String, Object> filteredMaterialIdPool) {
        TLog.i(TAG, String.format(StringDecoder.decode(""), tu));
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
            ToastUtil.showMessageInCenter(mContext, StringDecoder.decode(""));
            if (mListener != null) {
                mListener.onFetchAdFailed();
            }
            return;
        }

        if (needShowLoading) {
            showLoading();
        }
        // With mPrefetchAd set and a matching tu, ranking and requesting are skipped and tu itself
        // is shown.
        if (mPrefetchAd && mTu == tu) {
            showReward(tu, tu);
        } else {
            // When carrack refuses requests, the else branch reports onFetchAdFailed and closes
            // the dialog.
            if (bbase.carrack().allowRequestMaterial()) {
                TLog.i(TAG, String.format(StringDecoder.decode(""), tu));
                // Candidates are the requested tu followed by every cached tu; with tu 5 and a
                // cache list of 7 and 9 the list is 5, 7, 9, and whichever space ranks highest is
                // shown, even if it is not 5.
                List<Integer> tuList = new ArrayList<>();
                tuList.add(tu);
                tuList.addAll(CacheTuUtil.sCacheTuList);
                final int maxEcpmSource = bbase.carrack().getHighestEcpmMaterialSpace(tuList);
                TLog.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), maxEcpmSource));
                // A result above zero lets a candidate be shown with no request; zero or less
                // falls through to a fresh request for tu.
                if (maxEcpmSource > 0) {
                    showReward(maxEcpmSource, tu);
                    return;
                }

                // filteredMaterialIdPool is passed through to the request; both public entry
                // points pass null.
                bbase.carrack().requestMaterialBySourceName(tu, new LoadMaterialCallBack() {
                    @Override
                    public void onFinished() {
                        TLog.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), tu));

                        List<Integer> tuList = new ArrayList<>();
                        tuList.add(tu);
                        tuList.addAll(CacheTuUtil.sCacheTuList);
                        // Re-ranks the same candidate list now that the request for tu has
                        // finished.
                        final int maxEcpmSource = bbase.carrack().getHighestEcpmMaterialSpace(tuList);
                        TLog.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), maxEcpmSource));
                        showReward(maxEcpmSource, tu);
                    }

                    @Override
                    public void onFailed() {
                        TLog.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), tu));
                        // Only the cached spaces are ranked here; a positive result still shows an
                        // ad, otherwise the listener hears onFetchAdFailed.
                        int maxEcpm = bbase.carrack().getHighestEcpmMaterialSpace(CacheTuUtil.sCacheTuList);
                        if (maxEcpm > 0) {
                            TLog.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), maxEcpm));
                            showReward(maxEcpm, tu);
                        } else if (mListener != null) {
                            mListener.onFetchAdFailed();
                        }
                        // Runs on both branches, so when showReward was called the dialog closes
                        // before that ad reports being shown.
                        dismissLoading();
                    }
                }, filteredMaterialIdPool);
            } else {
                TLog.i(TAG, String.format(StringDecoder.decode(""), tu));
                if (mListener != null) {
                    mListener.onFetchAdFailed();
                }
                dismissLoading();
            }
        }
    }

    /**
     * maxAdSource is the space to show and originTu the one requested; they are equal on the
     * prefetch path. Material from an earlier showing and any pre-cached material are destroyed
     * before the new request.
     */
    private void showReward(int maxAdSource, int originTu) {
        TLog.i(TAG, StringDecoder.decode("") + maxAdSource + StringDecoder.decode("") + originTu);
        oriTu = originTu;
        if (mMaterial != null) {
            bbase.carrack().destroy(mMaterial);
        }
        if (mCacheMaterial != null) {
            bbase.carrack().destroy(mCacheMaterial);
            mCacheMaterial = null;
        }
        // Final copy so the anonymous listeners below can log and record the shown space.
        final int tu = maxAdSource;
        // Six listener objects cover reward, click, close, fetch result, shown and video
        // completion; the loading dialog is closed on close, on fetch failure and when the ad is
        // shown.
        bbase.carrack().showIncentive(maxAdSource, new IIncentiveMaterialListener() {
                    @Override
                    public void onRewarded(float rewardAmount, String rewardName) {
                        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);

                        if (mListener != null) {
                            mListener.onReward();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                    }
                }, new OnMaterialClickListener() {
                    @Override
                    public void onMaterialClick() {
                        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                        bbase.usage().recordADClick(tu, null, null);
                        if (mListener != null) {
                            mListener.onAdClick();
                        }
                    }
                }, new OnMaterialCloseListener() {
                    @Override
                    public void onMaterialClose() {
                        dismissLoading();
                        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                        bbase.usage().recordADClose(tu, null, null);
                        if (mListener != null) {
                            mListener.onAdClose();
                        }
                        // The shown space is re-cached only if it belongs to the cache list, while
                        // originTu is re-cached every time; when both are the same value
                        // startCacheTu runs twice for it.
                        if (CacheTuUtil.sCacheTuList.contains(tu)) {
                            CacheTuUtil.startCacheTu(tu);
                        }
                        CacheTuUtil.startCacheTu(originTu);
                    }
                }, new CarrackManager.OnIncentiveMaterialFetchCallback() {
                    @Override
                    public void onFailed() {
                        dismissLoading();
                        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                        if (mListener != null) {
                            mListener.onFetchAdFailed();
                        }
                    }

                    @Override
                    public void onSuccess(IIncentiveMaterial ad) {
                        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                        // Kept so recordTu can add its placement and so the next showReward or
                        // onDestroy can release it.
                        mMaterial = ad;
                        if (mListener != null) {
                            // No data is passed with this success callback.
                            mListener.onFetchAdSuccess(null);
                        }
                    }
                },
                new OnMaterialShownListener() {
                    @Override
                    public void onMaterialShown() {
                        dismissLoading();
                        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);

                        if (mListener != null) {
                            mListener.onAdShow();
                        }

                        // Logs the stat event pairing the shown space with oriTu.
                        recordTu(tu);
                    }
                }, new IIncentiveVideoListener() {
                    @Override
                    public void onVideoComplete() {
                        TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + tu);
                        if (mListener != null) {
                            mListener.onVideoComplete();
                        }
                    }
                });
    }

    /**
     * Loads material for mTu into mCacheMaterial. Returns silently when ads are off, there is no
     * network or carrack refuses requests, and never reports to mListener, even when the request
     * fails.
     */
    public void preCacheAd() {
        TLog.i(TAG, String.format(StringDecoder.decode(""), mTu));

        if (!AdUtils.isAdOpen()) {
            return ;
        }

        if (!NetworkUtil.isNetworkAvailable()) {
            return ;
        }

        if (bbase.carrack().allowRequestMaterial()) {
            // The older cached material is destroyed before the new request, so only one is held.
            if (mCacheMaterial != null) {
                bbase.carrack().destroy(mCacheMaterial);
                mCacheMaterial = null;
            }

            bbase.carrack().requestMaterialBySourceName(mTu, new LoadMaterialCallBack() {

                @Override
                public void onFinished() {
                    // A null result here leaves isCacheAdEnable false.
                    mCacheMaterial = bbase.carrack().fetchIncentiveMaterial(mTu);
                }

                @Override
                public void onFailed() {
                    TLog.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), mTu));
                }
            }, null);
        }
    }

    /**
     * Shows the pre-cached material directly with listeners tied to mTu, or, when none is usable,
     * starts the request path with a loading dialog. The cached path neither shows nor dismisses
     * the dialog, records no stat event through recordTu and starts no re-caching after close.
     */
    public void showCacheAd() {
        if (mCacheMaterial != null && !mCacheMaterial.isExpired()) {
            mCacheMaterial.setIncentiveMaterialListener(new IIncentiveMaterialListener() {
                @Override
                public void onRewarded(float rewardAmount, String rewardName) {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);

                    if (mListener != null) {
                        mListener.onReward();
                    }
                }

                @Override
                public void onDismissed() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
                }
            });
            mCacheMaterial.setIncentiveVideoListener(new IIncentiveVideoListener() {
                @Override
                public void onVideoComplete() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
                    if (mListener != null) {
                        mListener.onVideoComplete();
                    }
                }
            });
            mCacheMaterial.setOnMaterialShownListener(new OnMaterialShownListener() {
                @Override
                public void onMaterialShown() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);

                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                }
            });
            mCacheMaterial.setOnMaterialClickListener(new OnMaterialClickListener() {
                @Override
                public void onMaterialClick() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
                    bbase.usage().recordADClick(mTu, null, null);
                    if (mListener != null) {
                        mListener.onAdClick();
                    }
                }
            });
            mCacheMaterial.setOnMaterialCloseListener(new OnMaterialCloseListener() {
                @Override
                public void onMaterialClose() {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mTu);
                    bbase.usage().recordADClose(mTu, null, null);
                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                }
            });
            mCacheMaterial.show(mContext);
        } else {
            startRewardAD(true);
        }
    }

    /**
     * The event holds the shown space and oriTu, plus mMaterial's placement only when a material
     * has been fetched.
     */
    private void recordTu(int tu) {
        Map<String, Object> kv = new HashMap<>();
        kv.put(StringDecoder.decode(""), tu);
        kv.put(StringDecoder.decode(""), oriTu);
        if (mMaterial != null) {
            kv.put(StringDecoder.decode(""), mMaterial.getPlacement());
        }
        StatRec.recordEvent(StringDecoder.decode(""), StringDecoder.decode(""), kv);
    }

    @Override
    public void onDestroy() {
        if (mCacheMaterial != null) {
            bbase.carrack().destroy(mCacheMaterial);
            mCacheMaterial = null;
        }
        destroyAd(mTu);
        mListener = null;

        if (mLoadingDialog != null) {
            mLoadingDialog.dismissLoading();
            mLoadingDialog = null;
        }
        mContext = null;
    }
}
