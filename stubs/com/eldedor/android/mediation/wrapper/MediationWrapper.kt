// Stand-in for the mediation SDK's wrapper entry: the activity lifecycle that the popups observe
// (the Application registers it) and the application context.
package com.eldedor.android.mediation.wrapper

import android.content.Context

object MediationWrapper {
    @JvmField
    val lifecycle = PopupLifecycle()

    lateinit var context: Context
}
