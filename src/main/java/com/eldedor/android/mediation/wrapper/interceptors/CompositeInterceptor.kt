/*
 * Fans each Interceptor call out to an ordered list of child interceptors, so many can act as one.
 * opportunity and impression reach every child in insertion order.
 */
package com.eldedor.android.mediation.wrapper.interceptors

import com.game.matrix_moneyball.StringDecoder
import com.eldedor.android.mediation.wrapper.Interceptor

class CompositeInterceptor : Interceptor {
    /**
     * Duplicates are allowed, and remove drops only the first matching entry.
     */
    private val interceptors = ArrayList<Interceptor>()

    fun addAll(interceptors: List<Interceptor>) {
        this.interceptors.addAll(interceptors)
    }

    fun add(interceptor: Interceptor) {
        this.interceptors.add(interceptor)
    }

    fun remove(interceptor: Interceptor) {
        this.interceptors.remove(interceptor)
    }

    override fun opportunity() {
        interceptors.forEach{
            it.opportunity()
        }
    }

    /**
     * Every child is queried in order. ok keeps its decoded starting value unless both ok and the
     * child's answer differ from the decoded marker, and in that case the child's answer replaces
     * it.
     */
    override fun canImpression(): String {
        var ok: String = StringDecoder.decode("")
        interceptors.forEach { interceptor ->
            val curOk = interceptor.canImpression()
            if (StringDecoder.decode("") != ok && StringDecoder.decode("") !=  curOk) {
                ok = curOk
            }
        }
        return ok
    }

    override fun impression() {
        interceptors.forEach{
            it.impression()
        }
    }
}
