/*
 * An Interceptor that gates impressions on connectivity. canImpression returns one of two decoded
 * results, depending on whether ConnectivityManager reports an active network. opportunity and
 * impression do nothing.
 */
package com.eldedor.android.mediation.wrapper.interceptors

import android.annotation.SuppressLint
import android.net.ConnectivityManager
import com.game.matrix_moneyball.StringDecoder
import com.eldedor.android.mediation.wrapper.Interceptor
import com.eldedor.android.mediation.wrapper.MediationWrapper

class NetworkInterceptor: Interceptor {
    @SuppressLint("MissingPermission")
    private fun isNetworkAvailable(): Boolean {
        // Any exception while getting or casting the system service counts as no network.
        val cm = try {
            MediationWrapper.context.applicationContext.getSystemService(StringDecoder.decode("")) as ConnectivityManager
        } catch (e: Exception) {
            return false
        }

        return try {
            // A null active network means offline, and a thrown exception is treated the same way.
            cm.activeNetworkInfo != null
        } catch (e: Exception) {
            false
        }
    }

    override fun canImpression(): String {
        return if (isNetworkAvailable()) StringDecoder.decode("") else StringDecoder.decode("")
    }

    override fun impression() {}

    override fun opportunity() {
    }
}
