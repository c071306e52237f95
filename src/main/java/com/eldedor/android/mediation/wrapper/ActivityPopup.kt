/*
 * Shows a popup ad at chosen points in an Activity's lifecycle. The Builder copies its settings
 * into a new ActivityPopup, and go() creates a 300x250 popup source for the ad space and
 * subscribes the popup to MediationWrapper.lifecycle. Each lifecycle status that arrives passes
 * through dispatchRequest and then dispatchShow. Each dispatcher checks it against its own Trigger
 * and, on a match, starts a material request (optionally after a delay) or a show. A trigger that
 * was never set stays uninitialized, and its dispatcher then ignores every event.
 */
package com.eldedor.android.mediation.wrapper

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import com.daltedex.tark.rainbow_usage.RainbowUasgeHelper
import com.game.matrix_moneyball.StringDecoder
import com.eldedor.android.mediation.api.OnMaterialClickListener
import com.eldedor.android.mediation.api.OnMaterialCloseListener
import com.eldedor.android.mediation.api.StripSize
import com.eldedor.android.mediation.sdk.MediationManager
import com.eldedor.android.mediation.wrapper.PopupLifecycle.ActivityStatus
import java.util.Observable
import java.util.Observer

/**
 * 在 Activity 生命周期中， Activity 到达一个生命周期时，在其他某个生命周期显示广告的场景
 */
open class ActivityPopup : BasicPopup(), Observer {
    protected lateinit var requestTrigger:Trigger
    protected lateinit var showTrigger:Trigger

    /**
     * Reading an unassigned lateinit property throws, so subclasses call this before touching
     * showTrigger.
     */
    protected fun hasShowTrigger() = this::showTrigger.isInitialized

    /**
     * 开始请求素材，在适当的时机会展示出来
     */
    fun go():ActivityPopup{
        MediationManager.getInstance().createPopupSource(adSpace, StripSize.STRIP_300x250)
        // From here on, every status published by the shared lifecycle reaches update(); nothing
        // in this class removes the observer again.
        MediationWrapper.lifecycle.addObserver(this)
        return this
    }

    override fun update(observable: Observable, arg: Any) {
        // The cast throws ClassCastException if the observable passes anything other than an
        // ActivityStatus.
        val activityStatus = arg as ActivityStatus
        // Requesting comes before showing, so when both triggers match the same event with zero
        // delay, checkAndRequestMaterial runs before checkAndShowMaterial.
        dispatchRequest(activityStatus)
        dispatchShow(activityStatus)
    }

    protected fun dispatchRequest(activityStatus: ActivityStatus) {
        if (this::requestTrigger.isInitialized) {
            requestTrigger.apply {
                // Activities are matched by simple class name, not by Class identity. For example,
                // a.MainActivity and b.MainActivity would both match a trigger for either of them.
                if (activityStatus.activity.javaClass.simpleName == this.clzz.simpleName && activityStatus.event == event){
                    // postDelayed treats delay as milliseconds. A delay of 0 or less makes the
                    // request run synchronously inside update().
                    if (delay > 0){
                        HANDLER.postDelayed({checkAndRequestMaterial()},delay)
                    }else{
                        checkAndRequestMaterial()
                    }
                }
            }
        }
    }

    open protected fun dispatchShow(activityStatus: ActivityStatus) {
        if (this::showTrigger.isInitialized) {
            showTrigger.apply {
                // Unlike requesting, showing ignores the trigger's delay field and always runs
                // immediately on a match.
                if (activityStatus.activity.javaClass.simpleName == this.clzz.simpleName && activityStatus.event == event){
                    checkAndShowMaterial()
                }
            }
        }
    }


    /**
     * Being a data class, two triggers are equal when clzz, event and delay all match.
     */
    data class Trigger(var clzz: Class<out Activity> , var event:Lifecycle.Event , var delay:Long = 0){
        override fun toString(): String {
            return StringDecoder.decode("") + clzz + StringDecoder.decode("") + event + StringDecoder.decode("") + delay + StringDecoder.decode("")
        }
    }

    /**
     * Records a feature page view for the ad space. It records a should-show event only when
     * isShowable equals the decoded marker, and then always reports a shown failure.
     */
    fun recordFailedUsage(){
        RainbowUasgeHelper.getInstance().recordAdFeaturePV(adSpace, usageMap)
        if (StringDecoder.decode("") == isShowable) {
            RainbowUasgeHelper.getInstance()
                    .recordAdShouldShow(adSpace, usageMap)
        }
        recordShownFailed(StringDecoder.decode(""))
    }


    open class Builder{
        protected var requestTrigger:Trigger? = null
        protected var showTrigger:Trigger? = null
        protected var context: Context? = null
        protected var clickListener: OnMaterialClickListener? = null
        protected var materialCloseListener: OnMaterialCloseListener? = null
        protected var requestCallback:SimpleCallback? = null
        protected var showCallback:SimpleCallback? = null
        /**
         * Interceptors accumulate across addInterceptor and addInterceptors calls, and putValues
         * hands the whole list to the popup.
         */
        protected var interceptors = mutableListOf<Interceptor>()
        protected var adSpace: Int = 0
        /**
         * customUsageMap replaces this map reference instead of merging into it, and the popup
         * then receives it through addCustomUsageMap.
         */
        protected var usageMap: HashMap<String, Any> = hashMapOf()
        protected var materialType:String? = null


        fun requestTrigger(requestTrigger: Trigger):Builder{
            this.requestTrigger = requestTrigger
            return this
        }

        fun showTrigger(showTrigger: Trigger):Builder{
            this.showTrigger = showTrigger
            return this
        }

        fun addInterceptor(interceptor: Interceptor):Builder{
            interceptors.add(interceptor)
            return this
        }

        fun addInterceptors(interceptors: List<Interceptor>):Builder{
            this.interceptors.addAll(interceptors)
            return this
        }

        fun context(context: Context): Builder {
            this.context = context
            return this
        }

        fun requestCallback(mRequestCallback:SimpleCallback):Builder{
            this.requestCallback = mRequestCallback
            return this
        }
        
        fun showCallback(mShowCallback:SimpleCallback):Builder{
            this.showCallback = mShowCallback
            return this
        }

        fun clickListener(mMaterialClickListener: OnMaterialClickListener): Builder {
            this.clickListener = mMaterialClickListener
            return this
        }

        fun closeListener(mMaterialCloseListener: OnMaterialCloseListener):Builder{
            this.materialCloseListener = mMaterialCloseListener
            return this
        }

        fun adSpace(adSpace: Int): Builder {
            this.adSpace = adSpace
            return this
        }

        fun customUsageMap(mUsageMap: HashMap<String, Any>): Builder {
            this.usageMap = mUsageMap
            return this
        }

        fun materialType(materialType: String): Builder {
            this.materialType = materialType
            return this
        }

        protected open fun putValues(popupMaterialWrapper: ActivityPopup) {
            popupMaterialWrapper.apply {
                this@apply.adSpace = this@Builder.adSpace
                addCustomUsageMap(this@Builder.usageMap)
                // Context is overwritten only when one was given, so the popup keeps its existing
                // context otherwise. The listeners and callbacks below are copied even when they
                // are null.
                this@Builder.context?.let { this@apply.context = it }
                this@apply.clickListener = this@Builder.clickListener
                this@apply.materialType = this@Builder.materialType
                this@apply.closeListener = this@Builder.materialCloseListener
                this@apply.requestCallback = this@Builder.requestCallback
                this@apply.showCallback = this@Builder.showCallback
                // Triggers are assigned only when set, because the lateinit fields cannot hold
                // null. Leaving them unset keeps the dispatchers inactive.
                this@Builder.showTrigger?.let { this@apply.showTrigger = it }
                this@Builder.requestTrigger?.let { this@apply.requestTrigger = it }
                addInterceptors(this@Builder.interceptors)
            }
        }

        /**
         * Subclasses can override putValues to copy extra settings. The returned popup does
         * nothing until go() is called on it.
         */
        open fun build():ActivityPopup{
            val popupMaterialWrapper = ActivityPopup()
            putValues(popupMaterialWrapper)
            return popupMaterialWrapper
        }
    }
}
