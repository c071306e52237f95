// Stand-in for the mediation SDK's popup interceptor: a gate that the popup asks at each
// opportunity and before each impression. canImpression() answers BasicPopup.SHOWABLE to allow.
package com.eldedor.android.mediation.wrapper

interface Interceptor {
    fun opportunity()

    fun canImpression(): String

    fun impression()
}
