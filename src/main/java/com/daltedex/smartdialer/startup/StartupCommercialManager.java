/*
 * Launches StartupCommercialActivity for splash slot 0 when the ad gate is open, and keeps splash
 * state in preferences. That state is one exposure timestamp per slot, which feeds a timeout
 * check, and a one-shot flag that suppresses the next splash. The instance is created lazily; the
 * skip-flag helpers are static.
 */
package com.daltedex.smartdialer.startup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.utils.AdGateUtil;

public class StartupCommercialManager {
    private static final String KEY_TIME = "ads_exposed_time_";
    private static final int SPLASH_TU = 0;
    private static final String KEY_SKIP_NEXT_SPLASH_AD = "KEY_SKIP_NEXT_SPLASH_AD";

    private static StartupCommercialManager sInst;
    public static final String STARTUP_URL = "https://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_AD_SPACE_KEY&1=1";

    public static StartupCommercialManager getInstance() {
        if (sInst == null) {
            synchronized (StartupCommercialManager.class) {
                if (sInst == null) {
                    sInst = new StartupCommercialManager();
                }
            }
        }

        return sInst;
    }

    private StartupCommercialManager() {
    }

    public void decideShowCommercialAdAndCacheInfo(Context context, boolean isJoinWhiteList) {
        if (!AdGateUtil.isAdOpen()) {
            TLog.e(StartupCommercialManager.class, "AdGateUtil.isAdOpen() = [%s]", AdGateUtil.isAdOpen());
            return;
        }
        show(context, isJoinWhiteList);
    }

    /**
     * The key is the prefix plus the slot number; slot 0 writes "ads_exposed_time_0".
     */
    public void onExposed(int tu) {
        PrefUtil.setKey(KEY_TIME + tu, System.currentTimeMillis());
    }

    /**
     * @param timeout 超时时长
     * @return 超时为 true
     */
    public boolean isTimeoutFromExposed(long timeout) {
        // Only slot 0 is read, whatever slot onExposed was called with, and 0 is the default when
        // nothing has been recorded.
        long exposedTime = PrefUtil.getKeyLong(KEY_TIME + SPLASH_TU, 0);
        long time = System.currentTimeMillis();

        // A timestamp in the future counts as timed out. Example with exposure at 1000 and a
        // timeout of 500: now 1200 gives false, and now 1500 or later gives true. With no record,
        // it is true once now is at least the timeout.
        return exposedTime >= time || time >= exposedTime + timeout;
    }

    /**
     * Exceptions from starting the activity are printed and swallowed, so the caller carries on
     * without a splash. NEW_TASK lets a non-activity context start it.
     */
    private static void show(Context context, boolean isJoinWhiteList) {
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(StartupCommercialActivity.EXTRA_TU, SPLASH_TU);
            Intent i = new Intent(context, StartupCommercialActivity.class);
            i.putExtras(bundle);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void skipNextSplashAD() {
        PrefUtil.setKey(KEY_SKIP_NEXT_SPLASH_AD, true);
    }

    /**
     *
     * @return true 不阻断后续逻辑，可以展示广告
     */
    public static boolean canShowSplashAD() {
        // The flag is consumed on read: the first call after skipNextSplashAD returns false and
        // clears it, and later calls return true.
        if (PrefUtil.getKeyBoolean(KEY_SKIP_NEXT_SPLASH_AD, false)) {
            PrefUtil.setKey(KEY_SKIP_NEXT_SPLASH_AD, false);
            return false;
        }
        return true;
    }
}
