/*
 * Keeps the upgrade SDK's process-wide state in one singleton and gates init, checkUpgrade and
 * setToken on a one-time initialization. init stores the context, version info and config, sets up
 * SPUtil, creates the two checkers and immediately runs a version check. checkUpgrade then records
 * usage, stores the listener and hands off to LocalDialogDataChecker, which reads mListener,
 * mToken and mAppVersionInfo back from here. destroy tears down the HTTP client, timer and dialog
 * handler.
 */
package com.daltedex.ezdist

import android.content.Context
import android.text.TextUtils
import com.daltedex.ezdist.model.AppVersionInfo
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.upgradeLog
import com.game.matrix_moneyball.StringDecoder

/**
 * 部分功能依赖设置Token
 */

object EzUpgradeClient {

    private val TAG = StringDecoder.decode("")
    private var isInitialized = false                             //是否已初始化
    var isDebugMode = false                                       //调试模式
    private var mAppVersionChecker: AppVersionChecker? = null     //获取版本信息
    private var mLocalDialogDataChecker: LocalDialogDataChecker? = null

    internal var mContext: Context? = null
    /**
     * Read by LocalDialogDataChecker before each upgrade request; while it is null, no request is
     * sent.
     */
    internal var mToken: String? = null
    internal var mAppVersionInfo: AppVersionInfo? = null
    internal var mEzUpgradeConfig: EzUpgradeConfig? = null
    /**
     * Set by checkUpgrade; the checker calls showDialog(true) when a cached force dialog is ready
     * and showDialog(false) when it is waiting for the interval.
     */
    internal var mListener: OnEzUpgradeListener? = null


    fun init(context: Context, appVersionInfo: AppVersionInfo, ezUpgradeConfig: EzUpgradeConfig) {
        // A repeated init returns early, so the first context, config and checkers stay in place.
        if (isInitialized) {
            upgradeLog(TAG, StringDecoder.decode(""))
            return
        }
        upgradeLog(TAG, StringDecoder.decode(""))

        mContext = context
        SPUtil.init(context, StringDecoder.decode(""))

        mAppVersionInfo = appVersionInfo
        mEzUpgradeConfig = ezUpgradeConfig

        mAppVersionChecker = AppVersionChecker()
        mLocalDialogDataChecker = LocalDialogDataChecker()

        // Set before the first version check, so checkUpgrade and setToken are accepted from this
        // point on.
        isInitialized = true
        upgradeLog(TAG, StringDecoder.decode(""))
        mAppVersionChecker?.checkAppVersion()         //1-初始化
    }

    fun checkUpgrade(listener: OnEzUpgradeListener) {
        if (!isInitialized){
            upgradeLog(TAG, StringDecoder.decode(""))
            return
        }
        // Stored before the local check runs so the checker can report back through showDialog.
        mListener = listener

        val map = HashMap<String, Any?>()
        map[StringDecoder.decode("")] = getSessionId()
        map[StringDecoder.decode("")] = StringDecoder.decode("")
        map[StringDecoder.decode("")] = listener.activity()?.javaClass?.simpleName ?: StringDecoder.decode("")
        // With no activity, the destroyed and finishing entries are both recorded as true.
        map[StringDecoder.decode("")] = listener.activity()?.isDestroyed ?: true
        map[StringDecoder.decode("")] = listener.activity()?.isFinishing ?: true
        UpgradeUsageRecorder.record(map)

        // Failures in the local check are logged and recorded, not thrown to the caller.
        try {
            mLocalDialogDataChecker?.checkLocalDialogData()   //2-准备弹框
        } catch (e: Exception) {
            upgradeLog(TAG, StringDecoder.decode("") + e)
            UpgradeUsageRecorder.recordException(TAG, StringDecoder.decode(""), e)
        }

        upgradeLog(TAG, StringDecoder.decode("") + (listener.activity() ?: StringDecoder.decode("")))
    }

    fun setToken(token: String) {
        if (!isInitialized) {
            upgradeLog(TAG, StringDecoder.decode(""))
            return
        }

        val map = HashMap<String, Any?>()
        map[StringDecoder.decode("")] = getSessionId()
        map[StringDecoder.decode("")] = StringDecoder.decode("")
        map[StringDecoder.decode("")] = token
        UpgradeUsageRecorder.record(map)

        // An empty token is still recorded above but not stored, so any earlier mToken is kept.
        if (!TextUtils.isEmpty(token)) {
            upgradeLog(TAG, StringDecoder.decode(""))
            mToken = token
        } else {
            upgradeLog(TAG, StringDecoder.decode(""))
        }
    }

    fun destroy() {
        upgradeLog(TAG, StringDecoder.decode("") + isInitialized)
        // All three teardown steps share one try, so a failure in one step skips the steps after
        // it.
        if (isInitialized) {
            try {
                UpgradeHttpClient.destroy()
                UpgradeTimer.stop()
                UpgradeDialogHandler.destroy()
            } catch (e: Exception) {
                upgradeLog(TAG, StringDecoder.decode("") + e)
                UpgradeUsageRecorder.recordException(TAG, StringDecoder.decode(""), e)
            }
        }
    }
}
