/*
 * Lists the ad spaces to keep loaded and starts a material load for one of them, gated on whether
 * material requests are currently allowed.
 */
package com.tool.componentbase.ad.videoad.adcache;

import com.daltedex.business.bbase;
import com.tool.commercial.ads.BaseAdConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The ad spaces whose materials are kept loaded, so a reward can fall back on the best cached one. */
public class CacheTuUtil {
    /**
     * An ArrayList copy of the fixed-size Arrays.asList, so the list can be added to or removed
     * from at run time.
     */
    public static final List<Integer> sCacheTuList = new ArrayList<>(Arrays.asList(
            BaseAdConstants.AD_CACHE_TU_080, BaseAdConstants.AD_CACHE_TU_081, BaseAdConstants.AD_CACHE_TU_090,
            BaseAdConstants.AD_CACHE_TU_091, BaseAdConstants.AD_CACHE_TU_092, BaseAdConstants.AD_CACHE_TU_099,
            BaseAdConstants.AD_CACHE_TU_100, BaseAdConstants.AD_CACHE_TU_101, BaseAdConstants.AD_CACHE_TU_102));

    /** Loads a material for the ad space in the background of the next request. */
    public static void startCacheTu(int tu) {
        // When requests are not allowed the call does nothing, and no retry is scheduled here.
        if (bbase.carrack().allowRequestMaterial()) {
            // No listener is passed along with the ad space.
            bbase.carrack().requestMaterialBySourceName(tu, null);
        }
    }
}
