/*
 * Integer page codes that openPage accepts: the 1xx values open settings screens and the 2xx
 * values open HTML documents.
 */
package com.daltedex.smartdialer.v6.unityinterface

object TargetPage {
    const val SETTINGS_HOME = 101
    const val SETTINGS_PUSH = 102
    const val SETTINGS_LOGOUT = 103
    const val SETTINGS_REVOKE = 104
    const val SETTINGS_ABOUT = 105

    const val HTML_PRIVACY = 201
    const val HTML_UA = 202
}
