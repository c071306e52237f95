/*
 * Reports whether the ad plan stored in preferences equals one fixed value, and caches the answer
 * in two static flags once the preference key exists.
 */
package com.tool.componentbase.ad;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.matrix_moneyball.StringDecoder;

public class AdPlanUtil {

    private static final String KEY_CURRENT_AD_ROI_PLAN = StringDecoder.decode("");
    private static final String VALUE_CURRENT_AD_ROI_PLAN = StringDecoder.decode("");

    private static boolean sIsRoiStategyInit = false;
    private static boolean sCurRoiEnable = false;

    public static boolean isRoiStrategy() {

        // Until the key is present, nothing is cached, so every call queries PrefUtil again and
        // returns false. Once the key is found, the comparison is made once and later preference
        // changes are not reread.
        if (sIsRoiStategyInit) {
            return sCurRoiEnable;

        } else if (PrefUtil.containsKey(KEY_CURRENT_AD_ROI_PLAN)) {
            sIsRoiStategyInit = true;
            sCurRoiEnable = VALUE_CURRENT_AD_ROI_PLAN.equals(PrefUtil.getKeyString(KEY_CURRENT_AD_ROI_PLAN, ""));
            return sCurRoiEnable;
        }
        return sCurRoiEnable;
    }
}
