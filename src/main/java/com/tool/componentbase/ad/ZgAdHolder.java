/*
 * Lazily created singleton that loads embedded ad materials through bbase.carrack() and holds the
 * latest ones for display. fetchAd tries source ZG_TU first and falls back to ZG_TU_INFO_FLOW. The
 * result is stored in mMaterial, and every registered IZgAdCallback is told of success or, through
 * disableZg, of being disabled. requestRedeemTuZT loads a caller-chosen source into the separate
 * field mZTMaterial and reports only to the callback it is given. After each successful load, the
 * installed and uninstalled record counts from ZGSDK are sent to StatRec. Both load paths first
 * check AdUtils.isAdOpen.
 */
package com.tool.componentbase.ad;

import android.view.View;

import androidx.core.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.business.bbase;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.game.matrix_moneyball.StringDecoder;
import com.eldedor.android.mediation.api.IEmbeddedMaterial;
import com.eldedor.android.mediation.api.LoadMaterialCallBack;
import com.eldedor.android.mediation.impl.zg.monitor.ZGRecord;
import com.eldedor.android.mediation.impl.zg.monitor.ZGSDK;
import com.tool.commercial.ads.zg.IZgAdCallback;
import com.tool.componentbase.StatRec;

import java.util.ArrayList;
import java.util.List;

public class ZgAdHolder {
    private static final String TAG = StringDecoder.decode("");
    private static final int ZG_TU = 118889;
    public static final int ZG_TU_118900 = 118900;
    public static final int ZG_TU_CHAT_REWARD = 117892;

    private static final int ZG_TU_INFO_FLOW = 118888;
    private static ZgAdHolder sInstance;
    private IEmbeddedMaterial mMaterial;
    private IEmbeddedMaterial mZTMaterial;
    /**
     * Never reassigned, so the null checks always pass. Callbacks are notified in the order they
     * were added, and one registered twice is notified twice.
     */
    private List<IZgAdCallback> mCallbacks = new ArrayList<>();

    /**
     * The first getInstance call therefore also initializes ZGSDK with the application context.
     */
    private ZgAdHolder() {
        TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
        ZGSDK.initialize(BaseUtil.getAppContext());
    }

    public static ZgAdHolder getInstance() {
        if (sInstance == null) {
            sInstance = new ZgAdHolder();
        }
        return sInstance;
    }

    public void addAdCallBack(IZgAdCallback callBack) {
        if (mCallbacks != null) {
            mCallbacks.add(callBack);
        }
    }

    public void removeCallback(IZgAdCallback callback) {
        if (mCallbacks != null) {
            // List.remove drops only the first equal entry, so one registered twice needs two
            // removals.
            mCallbacks.remove(callback);
        }
    }

    /**
     * Both branches return mMaterial, so isZT does not change the result. The material loaded by
     * requestRedeemTuZT is reached only through getZTMaterial.
     */
    public IEmbeddedMaterial getMaterial(boolean isZT) {
        if (isZT && mMaterial != null) {
            return mMaterial;
        } else {
            return mMaterial;
        }
    }

    public void action(View view) {
        // This does nothing until a fetch succeeds, and again after disableZg clears the material.
        if (mMaterial != null) {
            mMaterial.callToAction(view);
        }
    }

    public void fetchAd(boolean isCoinEntrance) {
        fetchAd(isCoinEntrance, false);
    }

    public void fetchAd(boolean isCoinEntrance, boolean isZT) {
        // When ads are closed, disableZg clears mMaterial and sends onDisable to all callbacks, so
        // listeners hear about it without a request being made.
        if (!AdUtils.isAdOpen()) {
            TLog.i(TAG, StringDecoder.decode(""));
            disableZg();
            return;
        }

        bbase.carrack().requestMaterialBySourceName(ZG_TU, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {

                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // mMaterial is overwritten even with null, so an older material is dropped before
                // the fallback runs.
                mMaterial = bbase.carrack().fetchEmbeddedMaterial(ZG_TU);
                if (mMaterial != null) {

                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mMaterial.getMediaType() + StringDecoder.decode("") + mMaterial.getDescription());
                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (IZgAdCallback callBack : mCallbacks) {
                            callBack.onFetchSuccess();
                        }
                    }

                    // Counts the records by install state. For example, 3 installed and 2 not
                    // installed records give installedNum 3 and uninstalledNum 2. The boxed ints
                    // are never null, so StatRec keeps both pairs. The null return only satisfies
                    // the callback's return type.
                    ZGSDK.queryAllAvailableRecord((records) -> {
                        if (records != null) {
                            int installedNum = 0, uninstalledNum = 0;
                            for (ZGRecord record : records) {
                                if (record.isInstalled()) {
                                    installedNum++;
                                } else {
                                    uninstalledNum++;
                                }
                            }
                            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""),
                                    new Pair<>(StringDecoder.decode("")
                                            , installedNum), new Pair<>(StringDecoder.decode("")
                                            , uninstalledNum));

                        }
                        return null;
                    });
                } else {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    // isCoinEntrance is only passed along to the fallback and is not otherwise
                    // read in this class.
                    fetchInfoFlowAd(isCoinEntrance);
                }
            }

            @Override
            public void onFailed() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                fetchInfoFlowAd(isCoinEntrance);
            }
        });
    }

    private void fetchInfoFlowAd(boolean isCoinEntrance) {
        // Same shape as the primary request, but an empty result or a failure ends in disableZg
        // instead of another fallback.
        bbase.carrack().requestMaterialBySourceName(ZG_TU_INFO_FLOW, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                mMaterial = bbase.carrack().fetchEmbeddedMaterial(ZG_TU_INFO_FLOW);
                if (mMaterial != null) {

                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mMaterial.getMediaType()+ StringDecoder.decode("") + mMaterial.getDescription());

                    if (mCallbacks != null && mCallbacks.size() > 0) {
                        for (IZgAdCallback callBack : mCallbacks) {
                            callBack.onFetchSuccess();
                        }
                    }
                    ZGSDK.queryAllAvailableRecord((records) -> {
                        if (records != null) {
                            int installedNum = 0, uninstalledNum = 0;
                            for (ZGRecord record : records) {
                                if (record.isInstalled()) {
                                    installedNum++;
                                } else {
                                    uninstalledNum++;
                                }
                            }
                            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""),
                                    new Pair<>(StringDecoder.decode("")
                                            , installedNum), new Pair<>(StringDecoder.decode("")
                                            , uninstalledNum));

                        }
                        return null;
                    });
                } else {
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                    disableZg();
                }
            }

            @Override
            public void onFailed() {
                // The material is cleared and the listeners are told before the failure is logged.
                disableZg();
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
    }

    private void disableZg() {
        TLog.e(TAG, StringDecoder.decode(""));
        // Only the main material is cleared; mZTMaterial and its caller are unaffected.
        mMaterial = null;
        if (mCallbacks != null) {
            for (IZgAdCallback cl : mCallbacks) {
                cl.onDisable();
            }
        }
    }

    public void requestRedeemTuZT(int source, IZgAdCallback zgAdCallback) {
        TLog.i(TAG, StringDecoder.decode(""), source);

        // Unlike fetchAd, closed ads return here without calling zgAdCallback at all, so the
        // caller gets neither success nor failure.
        if (!AdUtils.isAdOpen()) {
            TLog.i(TAG, StringDecoder.decode(""));
            return;
        }

        bbase.carrack().requestMaterialBySourceName(source, new LoadMaterialCallBack() {
            @Override
            public void onFinished() {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                // A finished load with no material sets mZTMaterial to null and reports
                // onFetchFailed. An onFailed result leaves the previous mZTMaterial in place.
                mZTMaterial = bbase.carrack().fetchEmbeddedMaterial(source);
                if (mZTMaterial != null) {

                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + mZTMaterial.getMediaType() + StringDecoder.decode("") + mZTMaterial.getDescription());
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), mZTMaterial.getTitle());
                    if (zgAdCallback != null) {
                        zgAdCallback.onFetchSuccess();
                    }

                    ZGSDK.queryAllAvailableRecord((records) -> {
                        if (records != null) {
                            int installedNum = 0, uninstalledNum = 0;
                            for (ZGRecord record : records) {
                                if (record.isInstalled()) {
                                    installedNum++;
                                } else {
                                    uninstalledNum++;
                                }
                            }
                            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""),
                                    new Pair<>(StringDecoder.decode("")
                                            , installedNum), new Pair<>(StringDecoder.decode("")
                                            , uninstalledNum));

                        }
                        return null;
                    });
                } else {
                    if (zgAdCallback != null) {
                        zgAdCallback.onFetchFailed();
                    }
                }
            }

            @Override
            public void onFailed() {
                TLog.e(StringDecoder.decode(""), StringDecoder.decode(""));

                if (zgAdCallback != null) {
                    zgAdCallback.onFetchFailed();
                }
            }
        });
    }

    public IEmbeddedMaterial getZTMaterial() {
        // Logs the held material with its title and media type, and returns null when none is
        // loaded.
        TLog.i(TAG, StringDecoder.decode(""), mZTMaterial, mZTMaterial != null ? mZTMaterial.getTitle() : "", mZTMaterial != null ? mZTMaterial.getMediaType() : StringDecoder.decode(""));
        return mZTMaterial;
    }

    public void resetZTMaterial(IEmbeddedMaterial material) {
        TLog.e(TAG, StringDecoder.decode(""), mZTMaterial, mZTMaterial != null ? mZTMaterial.getTitle() : "");
        // Clears the material only when given the exact instance currently held, or null. For
        // example, if a screen showed M1 and a later request stored M2, resetting with M1 keeps
        // M2.
        if (mZTMaterial == material || material == null) {
            mZTMaterial = null;
        }
    }
}
