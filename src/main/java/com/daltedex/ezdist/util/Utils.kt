/*
 * Shared helpers for the upgrade flow: screen size lookup, runtime permission checks, debug
 * logging, a stored session id, per-rule dialog display limits kept in SPUtil storage, and checks
 * of the current network type. Permission checks and the display-limit parser report problems
 * through upgradeLog, which prints only in debug mode, and through UpgradeUsageRecorder. When a
 * permission is denied, checkPermissions tags its usage record with a freshly generated session
 * id, which replaces the stored id that later getSessionId() calls return. The network helpers use
 * NetworkCapabilities on Android 10 and above and the older NetworkInfo path below it.
 */
package com.daltedex.ezdist.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.daltedex.ezdist.DEFAULT_DISPLAY_NUMBER
import com.daltedex.ezdist.DIALOG_TYPE_NORMAL
import com.daltedex.ezdist.EzUpgradeClient
import com.daltedex.ezdist.UpgradeUsageRecorder
import com.game.matrix_moneyball.StringDecoder
import com.google.gson.Gson

import java.util.HashMap
import java.util.UUID

/**
 * Reads the default display's metrics into a fresh DisplayMetrics and returns the width in pixels;
 * the service is cast with a hard cast, so a service of another type throws ClassCastException.
 */
internal fun getScreenWidth(context: Context): Int {
    val wm = context.getSystemService(StringDecoder.decode("")) as WindowManager
    val dm = DisplayMetrics()
    wm.defaultDisplay.getMetrics(dm)
    return dm.widthPixels
}

/**
 * Same lookup as getScreenWidth, returning the height in pixels.
 */
internal fun getScreenHeight(context: Context): Int {
    val wm = context.getSystemService(StringDecoder.decode("")) as WindowManager
    val dm = DisplayMetrics()
    wm.defaultDisplay.getMetrics(dm)
    return dm.heightPixels
}

/**
 * Returns a new Gson instance on every call; nothing is cached.
 */
internal fun gson(): Gson {
    return Gson()
}

/**
 * Returns true only if every listed permission is granted, and an empty array yields true. Below
 * Android 6.0 there are no runtime permissions, so the check is skipped and true is returned.
 */
internal fun checkPermissions(context: Context, permissions: Array<String>): Boolean {
    var allPermissionGranted = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val sb = StringBuilder()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) !=
                PackageManager.PERMISSION_GRANTED
            ) {
                // Every denied name is collected rather than stopping at the first, so one log
                // line and one usage record cover all of them.
                sb.append(permission + "")

                allPermissionGranted = false
            }
        }
        if (!allPermissionGranted && sb.isNotEmpty()) {
            val permissionNames = sb.toString()
            upgradeLog(StringDecoder.decode(""),
                StringDecoder.decode("") + permissionNames)
            recordPermissions(permissionNames)
        }
    }
    return allPermissionGranted
}

/**
 * Sends a usage record carrying the denied permission names; getSessionId(true) here generates and
 * stores a new session id as a side effect.
 */
private fun recordPermissions(permissionNames: String) {
    val params = HashMap<String, String>()
    params[StringDecoder.decode("")] = getSessionId(true)
    params[StringDecoder.decode("")] = StringDecoder.decode("")
    params[StringDecoder.decode("")] = permissionNames
    UpgradeUsageRecorder.record(params)
}

/**
 * Prints only when EzUpgradeClient.isDebugMode is set; otherwise the message is dropped.
 */
internal fun upgradeLog(tag: String, message: String) {
    if (EzUpgradeClient.isDebugMode) {
        Log.d(StringDecoder.decode(""), tag + StringDecoder.decode("") + message)
    }
}

/**
 * Returns the stored session id, generating and storing a new one when [createId] is set
 * or when none has been stored yet.
 */
internal fun getSessionId(createId: Boolean = false): String {
    return if (createId) {
        // The id is the MD5 of the current millisecond time followed by a random UUID, so two
        // calls in the same millisecond still differ.
        val sessionId = MD5Util.getMD5("${System.currentTimeMillis()}${UUID.randomUUID()}")
        SPUtil.getInstance().putString(StringDecoder.decode(""), sessionId)
        sessionId
    } else {
        var sessionId = SPUtil.getInstance().getString(StringDecoder.decode(""))
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = MD5Util.getMD5("${System.currentTimeMillis()}${UUID.randomUUID()}")
            SPUtil.getInstance().putString(StringDecoder.decode(""), sessionId)
        }
        sessionId
    }
}

internal fun cleanNativeDialogData() {
    upgradeLog(StringDecoder.decode(""), StringDecoder.decode(""))
    SPUtil.getInstance().putString(StringDecoder.decode(""), "")
}

/**
 * Resets two stored integer values, one to 0 and one to -1.
 */
internal fun cleanVersionInfo() {
    upgradeLog(StringDecoder.decode(""), StringDecoder.decode(""))
    SPUtil.getInstance().putInt(StringDecoder.decode(""), 0)
    SPUtil.getInstance().putInt(StringDecoder.decode(""), -1)
}

/**
 * Decides whether a dialog under a rule may still be shown. Only DIALOG_TYPE_NORMAL dialogs are
 * limited; any other type returns true at once.
 */
internal fun enableShowDialogForLimit(ruleId: Int, dialogType: Int = DIALOG_TYPE_NORMAL): Boolean {
    if (dialogType != DIALOG_TYPE_NORMAL) {
        return true
    }
    // The pair is stored per rule, under a key made of a prefix plus the rule id; with no stored
    // value the dialog is allowed.
    val displayNums = SPUtil.getInstance().getString(StringDecoder.decode("") + ruleId)
    if (!TextUtils.isEmpty(displayNums)) {
        // [0] is the shown count, [1] the allowed maximum
        val numPair = getDisplayNumFromString(displayNums)
        // Example: a stored count of 3 with maximum 3 gives 3 >= 3, so false; a count of 2 with
        // maximum 3 gives true.
        if (numPair[0] >= numPair[1]) {
            upgradeLog(StringDecoder.decode(""),
                StringDecoder.decode("") + ruleId +
                        StringDecoder.decode("") + numPair[1] +
                        StringDecoder.decode("") + numPair[0])
            return false
        }
    }
    return true
}


/**
 * Parses a stored "shown count / maximum" pair; falls back to (0, 5) when the value is empty or malformed.
 */
internal fun getDisplayNumFromString(displayNums: String): List<Int> {
    if (TextUtils.isEmpty(displayNums)) {
        upgradeLog(StringDecoder.decode(""),
            StringDecoder.decode(""))
        return listOf(0, DEFAULT_DISPLAY_NUMBER)
    }
    try {
        // Only the first two split parts are read. A value with no second part throws
        // IndexOutOfBoundsException and a non-numeric part throws NumberFormatException; both are
        // logged and recorded, then fall through to the default pair.
        val displayNumArray = displayNums.split(StringDecoder.decode(""))
        return listOf(displayNumArray[0].toInt(), displayNumArray[1].toInt())
    } catch (e: Exception) {
        e.printStackTrace()
        upgradeLog(StringDecoder.decode(""),
            StringDecoder.decode(""))
        UpgradeUsageRecorder.recordException(StringDecoder.decode(""),
            StringDecoder.decode(""), e)
    }
    return listOf(0, DEFAULT_DISPLAY_NUMBER)
}

/**
 * A null result from the as? cast gives false on either API path.
 */
fun currentNetWorkStatusIsWifi(context: Context): Boolean {
    val connectManager =
        context.getSystemService(StringDecoder.decode("")) as? ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val network = connectManager?.activeNetwork
        val capabilities = if (network != null) connectManager?.getNetworkCapabilities(network) else null

        // On Android 10+ the active network must offer internet and be validated before its
        // transport is checked, so an unvalidated Wi-Fi network reports false.
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } else {
            false
        }
    } else {
        // Below Android 10 only the connection state and legacy type are checked, with no
        // validation, so the same network can answer differently across API levels.
        connectManager?.activeNetworkInfo?.let {
            it.isConnected && it.type == ConnectivityManager.TYPE_WIFI
        } ?: false
    }
}

/**
 * Mirrors currentNetWorkStatusIsWifi but tests the cellular transport, or TYPE_MOBILE below
 * Android 10.
 */
fun currentNetWorkStatusIsCelluLar(context: Context): Boolean {
    val connectManager =
        context.getSystemService(StringDecoder.decode("")) as? ConnectivityManager
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val network = connectManager?.activeNetwork
        val capabilities = if (network != null) connectManager?.getNetworkCapabilities(network) else null

        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } else {
            false
        }
    } else {
        connectManager?.activeNetworkInfo?.let {
            it.isConnected && it.type == ConnectivityManager.TYPE_MOBILE
        } ?: false
    }
}

/**
 * The lint missing-permission warning is suppressed, so the app must hold ACCESS_NETWORK_STATE for
 * these ConnectivityManager calls.
 */
@SuppressLint("MissingPermission")
fun isNetworkConnected(context: Context): Boolean {
    val connectivityManager =
        context.getSystemService(StringDecoder.decode("")) as? ConnectivityManager

    val isConnected: Boolean
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val network = connectivityManager?.activeNetwork
        val capabilities = network?.let { connectivityManager?.getNetworkCapabilities(it) }
        // The == true comparison turns null capabilities into false and lets the second check use
        // capabilities without a further null test.
        isConnected = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true &&
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    } else {
        val networkInfo = connectivityManager?.activeNetworkInfo
        // Below Android 10 the network must be both connected and available; this path has no
        // validation check.
        isConnected = networkInfo != null && networkInfo.isConnected && networkInfo.isAvailable
    }
    return isConnected
}
