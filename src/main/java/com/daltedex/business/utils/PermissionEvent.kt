/*
 * Holds a deprecated hook for permission grants; calling it has no effect.
 */
package com.daltedex.business.utils

object PermissionEvent {
    @Deprecated("")
    fun onPermissionGranted(permission: String) {

    }
}
