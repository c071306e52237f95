// Stand-in for the mediation SDK's popup callback: the outcome of a request or a show.
package com.eldedor.android.mediation.wrapper

interface SimpleCallback {
    fun onSuccess()

    fun onFailed()
}
