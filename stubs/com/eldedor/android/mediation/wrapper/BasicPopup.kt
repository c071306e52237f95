// Stand-in for the mediation SDK's popup base. The real one drives a popup ad source; this one
// asks the stand-in MediationManager to load and show, gates each show on its interceptors, and
// prints and keeps each failed show.
package com.eldedor.android.mediation.wrapper

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import com.eldedor.android.mediation.sdk.MediationManager

@JvmField
val HANDLER = Handler(Looper.getMainLooper())

open class BasicPopup {
    var adSpace: Int = 0
    val usageMap = HashMap<String, Any>()
    var context: Context? = null
    var clickListener: OnMaterialClickListener? = null
    var closeListener: OnMaterialCloseListener? = null
    var materialType: String? = null
    var requestCallback: SimpleCallback? = null
    var showCallback: SimpleCallback? = null
    val shownFailedReasons = ArrayList<String>()
    private val interceptors = ArrayList<Interceptor>()

    /** SHOWABLE when every interceptor allows an impression, else NOT_SHOWABLE. */
    val isShowable: String
        get() = if (interceptors.all { it.canImpression() == SHOWABLE }) SHOWABLE else NOT_SHOWABLE

    fun addCustomUsageMap(map: HashMap<String, Any>) {
        usageMap.putAll(map)
    }

    fun addInterceptors(list: List<Interceptor>) {
        interceptors.addAll(list)
    }

    fun checkAndRequestMaterial() {
        interceptors.forEach { it.opportunity() }
        if (MediationManager.getInstance().requestPopupMaterial(adSpace)) {
            requestCallback?.onSuccess()
        } else {
            requestCallback?.onFailed()
        }
    }

    fun checkAndShowMaterial() {
        val showable = isShowable
        if (showable != SHOWABLE) {
            recordShownFailed(showable)
            showCallback?.onFailed()
            return
        }
        val shown = MediationManager.getInstance().showPopupMaterial(adSpace,
                { clickListener?.onMaterialClick() }, { closeListener?.onMaterialClose() })
        if (shown) {
            interceptors.forEach { it.impression() }
            showCallback?.onSuccess()
        } else {
            recordShownFailed(NO_MATERIAL)
            showCallback?.onFailed()
        }
    }

    fun recordShownFailed(reason: String) {
        println("mediation: popup $adSpace not shown ($reason)")
        shownFailedReasons.add(reason)
    }

    companion object {
        const val SHOWABLE = "true"
        const val NOT_SHOWABLE = "false"
        const val NO_MATERIAL = "no material"
    }
}
