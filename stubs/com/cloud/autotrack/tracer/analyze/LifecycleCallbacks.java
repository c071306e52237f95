// Stand-in for the autotrack SDK's LifecycleCallbacks: the activity events its trackers follow.
package com.cloud.autotrack.tracer.analyze;

import android.app.Activity;

public interface LifecycleCallbacks {
    void onActivityStarted(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);
}
