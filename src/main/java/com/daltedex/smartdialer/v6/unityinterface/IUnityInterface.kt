/*
 * Contract for calls from the game side into the host app. It opens native pages by TargetPage
 * code, hands out the auth token, records stats from JSON and requests reward, popup or native ads
 * identified by tu.
 */
package com.daltedex.smartdialer.v6.unityinterface

import android.app.Activity

interface IUnityInterface {

    fun openPage(activity: Activity, target: Int)

    fun getToken(): String

    fun startRewardAd(
        activity: Activity,
        tu: Int,
        loadingType: Int = -1
    )

    fun showPopupAd(
        activity: Activity,
        tu: Int
    )

    fun showNativeAd(
        tu: Int,
        x: Int,
        y: Int,
        widthInPixel: Int,
        heightInPixel: Int,
        onSuccess: (() -> Unit)? = null,
        onFailure: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    )

    fun recordJsonMapData(json: String)

}
