// Stand-in for the download SDK's AdManager: the readable face of the ad model manager (obfuscated a.b.d).
package com.ss.android.downloadlib.core.manager;

import com.ss.android.downloadad.api.model.AdModel;

public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public AdModel getAdModel(long adId) {
        com.ss.android.downloadad.a.b.a_2 record = com.ss.android.downloadlib.a.b.d.a().d(adId);
        return record == null ? null : new AdModel(record);
    }
}
