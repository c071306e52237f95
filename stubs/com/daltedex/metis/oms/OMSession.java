// Stand-in for the ad-quality module's Open Measurement session (IAB OM SDK wrapper). The real one
// tracks an ad view's viewability through the OM SDK; this one measures the view when asked.
package com.daltedex.metis.oms;

import android.os.SystemClock;
import android.view.View;

import java.lang.ref.WeakReference;

public class OMSession {
    private WeakReference<View> mView;
    private long mStartTime;
    private float mMaxViewPercent;

    public static OMSession create(int tu, String adType, String placementId) {
        return new OMSession();
    }

    public void startTracking(View view) {
        mView = new WeakReference<>(view);
        mStartTime = SystemClock.elapsedRealtime();
    }

    public float getMaxViewPercent() {
        View view = mView == null ? null : mView.get();
        if (view != null) {
            mMaxViewPercent = Math.max(mMaxViewPercent, ViewMeasure.getViewPercentInDisplay(view));
        }
        return mMaxViewPercent;
    }

    public long getViewableTime() {
        return mStartTime == 0 ? 0 : SystemClock.elapsedRealtime() - mStartTime;
    }

    public long getFullObstructedTime() {
        return 0;
    }
}
