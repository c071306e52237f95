/*
 * Decides, on each upgrade check, whether to show a cached upgrade dialog or to query the server
 * again. checkLocalDialogData parses cached JSON from SPUtil into UpgradeDataBean. Only force-type
 * data for a version code different from the app's, still inside the request interval, is reused
 * as a native force dialog. Other paths go through checkRequestTime, clearing the cached dialog
 * data first when it is unusable. The interval is the stored rate times HOUR_2_MSEC, measured from
 * a stored last request time.
 */
package com.daltedex.ezdist

import android.text.TextUtils
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.cleanNativeDialogData
import com.daltedex.ezdist.util.cleanVersionInfo
import com.daltedex.ezdist.util.gson
import com.daltedex.ezdist.util.upgradeLog
import com.game.matrix_moneyball.StringDecoder

/**
 * @功能描述 读取缓存的升级弹框数据
 */

class LocalDialogDataChecker {

    private val TAG = StringDecoder.decode("")

    /**
     * 1.缓存信息为空 - 检查请求时间
     * 2.缓存信息不为空
     *   2.1 dialog_type = 2 / 3 - 按版本号和请求间隔决定使用缓存或检查请求时间
     *   2.2 其他或解析失败 - 清空旧缓存 - 检查请求时间
     */
    fun checkLocalDialogData() {
        val localDialogData = SPUtil.getInstance().getString(StringDecoder.decode(""))
        if (!TextUtils.isEmpty(localDialogData)) {

            upgradeLog(TAG, StringDecoder.decode("") + localDialogData)

            var localDialogDataBean: UpgradeDataBean? = null
            try {
                // On a parse failure the cache is cleared and the request-time check runs before
                // the exception is recorded; the return keeps the null bean from reaching the type
                // check.
                localDialogDataBean = gson().fromJson(localDialogData, UpgradeDataBean::class.java)
                upgradeLog(TAG, StringDecoder.decode(""))
            } catch (e: Exception) {
                upgradeLog(TAG, StringDecoder.decode("") + e)

                //1.1 本地缓存升级数据解析异常
                cleanNativeDialogData()          //1.2 清空旧缓存
                checkRequestTime()               //1.3 请求接口
                UpgradeUsageRecorder.recordException(TAG, StringDecoder.decode(""), e)
                return
            }

            // The safe calls send a null bean to the else branch, where the cache is cleared.
            if (localDialogDataBean?.dialog_type == DIALOG_TYPE_FORCE ||
                localDialogDataBean?.dialog_type == DIALOG_TYPE_FORCE_NATIVE) {

                val localDialogDataVersionCode = localDialogDataBean.apk_version_code
                upgradeLog(TAG, StringDecoder.decode("") + localDialogDataVersionCode + StringDecoder.decode("") + EzUpgradeClient.mAppVersionInfo?.appVersionCode)

                //1.1 缓存弹框的版本是否与当前App版本相同
                if (localDialogDataVersionCode == EzUpgradeClient.mAppVersionInfo?.appVersionCode) {

                    //1.2 已是当前版本 - 缓存无效
                    upgradeLog(TAG, StringDecoder.decode(""))
                    cleanNativeDialogData()          //1.3 清空旧缓存
                    checkRequestTime()               //1.4 请求接口

                } else {

                    //2.2 版本不同
                    upgradeLog(TAG, StringDecoder.decode(""))

                    //2.2.1 是否已过请求间隔
                    val currentTime = System.currentTimeMillis()
                    val lastRequestTime = SPUtil.getInstance().getLong(StringDecoder.decode(""))
                    val requestRate = SPUtil.getInstance().getInt(StringDecoder.decode(""))
                    val interval = requestRate * HOUR_2_MSEC
                    // Math.abs makes a clock set back behave like time passed, so a large backward
                    // jump also triggers a request.
                    val elapsed = Math.abs(currentTime - lastRequestTime)
                    // Example: with a rate of 6 and 7 × HOUR_2_MSEC elapsed, the cache is skipped
                    // and the server is asked again. A stored rate of 0 makes the interval 0, so
                    // this branch is always taken.
                    if (elapsed >= interval) {

                        //2.3 已过请求间隔
                        upgradeLog(TAG, StringDecoder.decode(""))
                        checkRequestTime()

                    } else {

                        //2.4 没到 - 使用本地缓存到数据
                        upgradeLog(TAG, StringDecoder.decode(""))
                        // The type is changed only on the in-memory bean, so DIALOG_TYPE_FORCE
                        // data is shown as a native force dialog while the stored JSON stays
                        // unchanged.
                        localDialogDataBean.dialog_type = DIALOG_TYPE_FORCE_NATIVE
                        UpgradeDialogHandler.setDialogData(localDialogDataBean)
                        EzUpgradeClient.mListener?.showDialog(true)
                    }

                }

            } else {

                //1.1 缓存数据不可用
                cleanNativeDialogData()          //1.2 清空旧缓存
                checkRequestTime()               //1.3 请求接口
            }

        } else {

            //2.1 无本地缓存升级数据
            upgradeLog(TAG, StringDecoder.decode(""))
            checkRequestTime()
        }
    }

    /**
     * Clears cached version info, then either requests an upgrade or starts the timer and reports
     * that there is no dialog.
     */
    private fun checkRequestTime() {

        //1.1 清空版本信息缓存
        cleanVersionInfo()

        //1.2 获取上次请求时间
        val currentTime = System.currentTimeMillis()
        val lastRequestTime = SPUtil.getInstance().getLong(StringDecoder.decode(""))
        val requestRate = SPUtil.getInstance().getInt(StringDecoder.decode(""))

        //没有 - 第一次请求
        if (lastRequestTime == 0L || requestRate == 0){
            upgradeLog(TAG, StringDecoder.decode(""))
            requestUpgrade()
            return
        }

        //2.1 是否已过请求间隔
        val elapsed = Math.abs(currentTime - lastRequestTime)
        val interval = requestRate * HOUR_2_MSEC

        // Example: with a rate of 6 and 5 × HOUR_2_MSEC elapsed, this is false, so UpgradeTimer
        // starts and the listener gets showDialog(false).
        if (elapsed >= interval) {
            upgradeLog(TAG, StringDecoder.decode("") + elapsed + StringDecoder.decode("") + interval)
            requestUpgrade()
        } else {
            upgradeLog(TAG, StringDecoder.decode("") + elapsed + StringDecoder.decode("") + interval)
            UpgradeTimer.start()
            EzUpgradeClient.mListener?.showDialog(false)
        }

    }


    private fun requestUpgrade() {
        // Without a token nothing is sent and nothing else happens, so setToken must have run for
        // this check to reach the server.
        EzUpgradeClient.mToken?.let { UpgradeHttpClient.requestUpgrade(it) }
    }

}
