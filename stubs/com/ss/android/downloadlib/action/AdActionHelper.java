// Stand-in for the download SDK's AdActionHelper: a confirmed ad download starts through the ad handler.
package com.ss.android.downloadlib.action;

import com.ss.android.downloadad.api.model.AdModel;
import com.ss.android.downloadlib.DownloadAdHandler;

public final class AdActionHelper {
    private AdActionHelper() {
    }

    public static void handleConfirm(AdModel ad) {
        DownloadAdHandler.getInstance().notifyAdStatus(ad.getAdId());
    }
}
