/*
 * Forwards the application's activity lifecycle callbacks to one PageTracker, so page tracking
 * follows activities as they start, resume, pause and stop. Only these four callbacks are
 * forwarded. Creation, state saving and destruction are left empty and never reach the tracker.
 */
package com.daltedex.dialer.base.ubt;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.cloud.autotrack.tracer.analyze.PageTracker;

/**
 * The application's activity callbacks that drive the autotrack page tracker: each start, stop,
 * resume and pause goes to the PageTracker.
 */
public class TracerLifeCycleDecorator implements Application.ActivityLifecycleCallbacks {
    /**
     * One tracker serves every activity the callbacks report, so it sees their transitions in the
     * order Android sends them.
     */
    private final PageTracker mPageTracker = new PageTracker();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mPageTracker.onActivityStarted(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPageTracker.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPageTracker.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mPageTracker.onActivityStopped(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
