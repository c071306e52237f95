/*
 * Builds analytics events for the upgrade flow and hands them to the host through
 * EzUpgradeClient.mEzUpgradeConfig. Each public method fills a map and calls recordWithPath with
 * its own path, which adds two shared fields, forwards the event and logs it. The STAGE values are
 * public constants that JvmField exposes to Java callers as static fields.
 */
package com.daltedex.ezdist

import com.daltedex.ezdist.util.upgradeLog
import com.game.matrix_moneyball.StringDecoder
import java.util.HashMap

object UpgradeUsageRecorder {

    @JvmField
    val STAGE_REQUEST = StringDecoder.decode("")
    @JvmField
    val STAGE_RES_SUCCESS = StringDecoder.decode("")
    @JvmField
    val STAGE_RES_FAILED = StringDecoder.decode("")
    @JvmField
    val STAGE_REQUEST_POST_FAILED = StringDecoder.decode("")
    @JvmField
    val STAGE_DIALOG_SHOW = StringDecoder.decode("")
    @JvmField
    val STAGE_DIALOG_CLICK_DOWNLOAD = StringDecoder.decode("")
    @JvmField
    val STAGE_DIALOG_CLICK_DOWNLOAD_NO_PERMISSIONS = StringDecoder.decode("")
    @JvmField
    val STAGE_DIALOG_CLICK_CLOSE = StringDecoder.decode("")
    @JvmField
    val STAGE_DOWNLOAD_START = StringDecoder.decode("")
    @JvmField
    val STAGE_DOWNLOAD_DONE = StringDecoder.decode("")
    @JvmField
    val STAGE_INSTALL_START = StringDecoder.decode("")
    @JvmField
    val STAGE_INSTALL_SUCCESS = StringDecoder.decode("")
    @JvmField
    val STAGE_INSTALL_FAILED = StringDecoder.decode("")
    @JvmField
    val STAGE_INSTALL_SUCCESS_BY_HIJACKER = StringDecoder.decode("")
    @JvmField
    val STAGE_CHECK_UPGRADE = StringDecoder.decode("")
    @JvmField
    val STAGE_SET_TOKEN = StringDecoder.decode("")

    fun record(eventData: Map<String, Any?>) {
        // The caller's map is copied into a new HashMap, so the fields added in recordWithPath
        // never change it.
        recordWithPath(StringDecoder.decode(""), HashMap(eventData))
    }

    fun recordException(className: String, methodName: String, exception: Exception) {
        val eventData = HashMap<String, Any?>().apply {
            put(StringDecoder.decode(""), className)
            put(StringDecoder.decode(""), methodName)
            // toString keeps the exception class and message but not the stack trace.
            put(StringDecoder.decode(""), exception.toString())
        }
        recordWithPath(StringDecoder.decode(""), eventData)
    }

    fun recordIllegal(className: String, methodName: String, msg: String) {
        val eventData = HashMap<String, Any?>().apply {
            put(StringDecoder.decode(""), className)
            put(StringDecoder.decode(""), methodName)
            put(StringDecoder.decode(""), msg)
        }
        recordWithPath(StringDecoder.decode(""), eventData)
    }

    private fun recordWithPath(path: String, eventData: HashMap<String, Any?>) {
        // These two entries overwrite any caller values under the same keys; the version code
        // becomes an empty string when version info is missing.
        eventData[StringDecoder.decode("")] = StringDecoder.decode("")
        eventData[StringDecoder.decode("")] = EzUpgradeClient.mAppVersionInfo?.appVersionCode?.toString() ?: ""
        EzUpgradeClient.mEzUpgradeConfig?.run {
            // Inside run, the three-argument record resolves to the config's method rather than
            // this object's; with no config the event is only logged.
            record(StringDecoder.decode(""), path, eventData)
        }
        upgradeLog(StringDecoder.decode(""), eventData.toString())
    }
}
