// Stand-in for the mediation SDK's manager of popup sources. The real one loads popup ads from
// the ad networks; this one loads a material at once for each space that has a source, and shows
// it by playing its callbacks (shown, click, close) at once.
package com.eldedor.android.mediation.sdk;

import com.eldedor.android.mediation.api.OnMaterialClickListener;
import com.eldedor.android.mediation.api.OnMaterialCloseListener;
import com.eldedor.android.mediation.api.StripSize;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediationManager {
    private static MediationManager sInstance;
    private final Map<Integer, StripSize> mPopupSources = new HashMap<>();
    private final Set<Integer> mLoadedPopups = new HashSet<>();

    public static synchronized MediationManager getInstance() {
        if (sInstance == null) {
            sInstance = new MediationManager();
        }
        return sInstance;
    }

    public void createPopupSource(int space, StripSize size) {
        mPopupSources.put(space, size);
    }

    /** Loads a popup material for the space; false when no source was created for it. */
    public boolean requestPopupMaterial(int space) {
        if (!mPopupSources.containsKey(space)) {
            return false;
        }
        mLoadedPopups.add(space);
        return true;
    }

    /** Shows the space's loaded material once; false when none is loaded. */
    public boolean showPopupMaterial(int space, OnMaterialClickListener clickListener, OnMaterialCloseListener closeListener) {
        if (!mLoadedPopups.remove(space)) {
            return false;
        }
        System.out.println("mediation: popup shown, space " + space + " " + mPopupSources.get(space));
        if (clickListener != null) {
            clickListener.onMaterialClick();
        }
        if (closeListener != null) {
            closeListener.onMaterialClose();
        }
        return true;
    }
}
