/*
 * A popup that compares the previous background flag with the current status. It shows material
 * when the app comes back from the background, and requests material while the app stays in the
 * foreground.
 */
package com.eldedor.android.mediation.wrapper

import androidx.lifecycle.LifecycleObserver

class ResumePopup: ActivityPopup(), LifecycleObserver {
    private var mLastIsRunInBackground = false

    open class Builder : ActivityPopup.Builder() {
        /**
         * Creates the popup and hands it to putValues before returning it.
         */
        override fun build(): ResumePopup {
            val resumePopup = ResumePopup()
            putValues(resumePopup)
            return resumePopup
        }
    }

    override fun dispatchShow(activityStatus: PopupLifecycle.ActivityStatus) {
        // Background-to-foreground transition: the popup shows only if the resumed activity's
        // class is the trigger class or a subclass of it.
        if (mLastIsRunInBackground && !(activityStatus.isRunInBackground)) {
            if (hasShowTrigger() && showTrigger.clzz.isAssignableFrom(activityStatus.activity.javaClass)) {
                checkAndShowMaterial()
            }
        } else if (!mLastIsRunInBackground && !activityStatus.isRunInBackground) {
            checkAndRequestMaterial()
        }
        // Recorded after the checks, so the next status is compared against this one.
        mLastIsRunInBackground = activityStatus.isRunInBackground
    }
}
