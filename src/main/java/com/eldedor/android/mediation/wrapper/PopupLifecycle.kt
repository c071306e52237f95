/*
 * Turns app-wide activity lifecycle callbacks into java.util.Observable notifications. Each
 * create, start, resume, pause, stop and destroy callback is wrapped in an ActivityStatus and
 * pushed to all registered observers. A started-minus-stopped counter sets the background flag
 * that each status carries. The instance only receives events once registered through
 * Application.registerActivityLifecycleCallbacks, and observers only hear them once added with
 * addObserver.
 */
package com.eldedor.android.mediation.wrapper

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.RestrictTo
import androidx.lifecycle.Lifecycle
import java.util.Observable

@RestrictTo(RestrictTo.Scope.LIBRARY)
class PopupLifecycle() : Observable(), Application.ActivityLifecycleCallbacks {
    /**
     * Started minus stopped activities. For example, start A, start B, then stop A leaves 1, so
     * the app still counts as foreground.
     */
    private var mActivityCount = 0
    /**
     * True only between the stop that drops the count to 0 and the next start.
     */
    private var mIsRunInBackground = false

    override fun onActivityPaused(activity: Activity) {
        onActivityStatusChanged(activity, Lifecycle.Event.ON_PAUSE)
    }

    override fun onActivityResumed(activity: Activity) {
        onActivityStatusChanged(activity, Lifecycle.Event.ON_RESUME)
    }

    override fun onActivityStarted(activity: Activity) {
        ++mActivityCount
        // The flag is cleared before notifying, so the ON_START status of a returning app already
        // reports foreground.
        if (mIsRunInBackground) {
            mIsRunInBackground = false
        }
        onActivityStatusChanged(activity, Lifecycle.Event.ON_START)
    }

    override fun onActivityDestroyed(activity: Activity) {
        onActivityStatusChanged(activity, Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Saving instance state is not forwarded to observers.
     */
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        onActivityStatusChanged(activity, Lifecycle.Event.ON_CREATE)
    }

    override fun onActivityStopped(activity: Activity) {
        --mActivityCount
        if (mActivityCount == 0) {
            mIsRunInBackground = true
        }
        // Notified after the flag update, so the stop of the last activity carries
        // isRunInBackground = true.
        onActivityStatusChanged(activity, Lifecycle.Event.ON_STOP)
    }

    private fun onActivityStatusChanged(activity: Activity, event:Lifecycle.Event){
        val activityStatus = ActivityStatus(activity, event, mIsRunInBackground)
        // Observable ignores notifyObservers unless setChanged was called first.
        setChanged()
        notifyObservers(activityStatus)
    }

    data class ActivityStatus(var activity: Activity, var event: Lifecycle.Event, var isRunInBackground:Boolean)
}
