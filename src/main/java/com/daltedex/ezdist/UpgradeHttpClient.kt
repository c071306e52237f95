/*
 * Asks the upgrade server for the latest version information and turns the reply into a stored
 * frequency, usage records and, when allowed, dialog data handed to the main thread.
 * requestUpgrade records a start event and posts the body built by getUpgradeRequest with OkHttp.
 * The asynchronous callbacks parse the JSON, call recordSuccess, write SPUtil values, and either
 * post WHAT_SHOW_DIALOG to MyMainHandler or tell the listener not to show a dialog. Each callback
 * path then stores the request time and calls startTiming, which has the handler run
 * UpgradeTimer.start on the main looper. The handler is created lazily by requestUpgrade and
 * dropped by destroy, and posts made while it is null are skipped.
 */
package com.daltedex.ezdist

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.model.UpgradeInfoBean
import com.daltedex.ezdist.model.UpgradeRequestBean
import com.daltedex.ezdist.model.UpgradeResponseDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.cleanNativeDialogData
import com.daltedex.ezdist.util.enableShowDialogForLimit
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.gson
import com.daltedex.ezdist.util.upgradeLog
import com.game.matrix_moneyball.StringDecoder
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * @Description: 升级请求客户端
 */
object UpgradeHttpClient {

    private val TAG = StringDecoder.decode("")
    private val JSON = StringDecoder.decode("").toMediaTypeOrNull()

    /**
     * One client is shared by all requests, with 20-second connect and read timeouts;
     * retryOnConnectionFailure lets OkHttp retry a failed connection before onFailure is reached.
     */
    private val mClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(20000, TimeUnit.MILLISECONDS)
        .readTimeout(20000, TimeUnit.MILLISECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Bound to the app's main looper, so dialog data and timer starts run on the UI thread even
     * though OkHttp callbacks arrive on a background thread.
     */
    private var mMainHandler: MyMainHandler? = null
    private var mToken: String? = null

    /**
     * Message codes that MyMainHandler.handleMessage switches on; any other value is ignored.
     */
    private const val WHAT_SHOW_DIALOG: Int = 0
    private const val WHAT_TIMING: Int = 1

    /**
     * 请求服务器获取最新版本信息
     */
    internal fun requestUpgrade(token: String) {
        // With no application context, nothing runs: no handler is created, no event is recorded,
        // no request is sent and no timer is started.
        val context = EzUpgradeClient.mContext ?: return
        mToken = token

        // 重新获取之前，清理掉之前的弹窗数据
        cleanNativeDialogData()

        // The handler is reused across calls and rebuilt only after destroy has cleared it.
        if (mMainHandler == null) {
            mMainHandler = MyMainHandler(context.mainLooper)
        }

        // 记录开始请求的行为
        val beginParams: HashMap<String, Any> = HashMap()
        // Only this start event passes true to getSessionId; every later event for the same
        // request passes false.
        beginParams[StringDecoder.decode("")] =
            getSessionId(true)
        beginParams[StringDecoder.decode("")] =
            StringDecoder.decode("")
        beginParams[StringDecoder.decode("")] =
            SPUtil.getInstance().getInt(StringDecoder.decode(""))
        UpgradeUsageRecorder.record(beginParams)

        // Durations are endTime minus startTime. For example, a failure reported 20000 ms after a
        // start at 1000 ms is recorded as 20000.
        val startTime = System.currentTimeMillis()
        upgradeLog(TAG, StringDecoder.decode(""))
        // enqueue returns at once, and exactly one of onFailure or onResponse runs later on an
        // OkHttp worker thread.
        mClient.newCall(getUpgradeRequest(context)).enqueue(object : Callback {
            // Reached on timeouts and I/O errors. It records a failure event with the exception
            // text, stores the default frequency, starts the timer and notifies the listener
            // directly from this background thread.
            override fun onFailure(call: Call, e: IOException) {
                // 记录升级异常
                val endTime = System.currentTimeMillis()

                // 记录请求失败的行为
                val timeOutParams: HashMap<String, Any> = HashMap()
                timeOutParams[StringDecoder.decode("")] =
                    getSessionId(false)
                timeOutParams[StringDecoder.decode("")] =
                    StringDecoder.decode("")
                timeOutParams[StringDecoder.decode("")] =
                    (endTime - startTime)
                timeOutParams[StringDecoder.decode("")] =
                    e.toString()
                UpgradeUsageRecorder.record(timeOutParams)

                upgradeLog(StringDecoder.decode(""), StringDecoder.decode("") + e)
                e.printStackTrace()

                // 记录本次接口请求时间
                SPUtil.getInstance().putLong(StringDecoder.decode(""), System.currentTimeMillis())
                // 发生异常，写入默认值
                SPUtil.getInstance().putInt(StringDecoder.decode(""), DEFAULT_FREQUENCY)
                // 发生异常，开启定时器
                startTiming()

                EzUpgradeClient.mListener?.showDialog(false)
            }

            // Any HTTP status arrives here, and only 200 is parsed. Every branch ends by storing
            // the request time and starting the timer.
            override fun onResponse(call: Call, response: Response) {
                val responseCode = response.code
                // The end time is taken before the body is read, so recorded durations leave out
                // body download and parsing.
                val endTime = System.currentTimeMillis()

                if (responseCode == 200) {
                    // A body that Gson cannot parse throws, and the catch block below records it
                    // and falls back to the default frequency.
                    val jsonStr = response.body?.string() ?: ""
                    upgradeLog(StringDecoder.decode(""), StringDecoder.decode("") + jsonStr)
                    try {
                        val responseData: UpgradeResponseDataBean =
                            gson().fromJson(jsonStr, UpgradeResponseDataBean::class.java)
                        // This runs before the result code is checked, so replies with an error
                        // code are still recorded and their rule id is still saved.
                        recordSuccess(endTime - startTime, responseData)
                        // Only a code of exactly 0 counts as success; for example, a code of 1 or
                        // a missing code stores DEFAULT_FREQUENCY and declines the dialog.
                        if (responseData.code == null || responseData.code != 0) {
                            // 结果码错误，写入默认值
                            SPUtil.getInstance().putInt(StringDecoder.decode(""), DEFAULT_FREQUENCY)
                            EzUpgradeClient.mListener?.showDialog(false)
                        } else {
                            val upgradeInfo: UpgradeInfoBean? = responseData.upgrade_info
                            if (upgradeInfo != null) {

                                // 记住频率值，为空时写入默认值
                                if (upgradeInfo.frequency == null) {
                                    SPUtil.getInstance().putInt(StringDecoder.decode(""), DEFAULT_FREQUENCY)
                                } else {
                                    // Frequency is non-null on this branch, so the `?: 0` fallback
                                    // is never used.
                                    SPUtil.getInstance()
                                        .putInt(
                                            StringDecoder.decode(
                                                ""
                                            ),
                                            upgradeInfo.frequency ?: 0
                                        )
                                }

                                // 记住：返回的原始升级数据
                                val upgradeData = upgradeInfo.data
                                // Holds either the Boolean from sendMessage or the listener's
                                // return value. It stays null when there is no data, when the
                                // handler is gone, or when there is no listener, and the check
                                // below then declines the dialog.
                                var handled: Any? = null
                                if (upgradeData != null) {

                                    // 判断，这个数据是否满足显示弹窗的规则
                                    val hasShowDialog =
                                        enableShowDialogForLimit(upgradeData.rule_id ?: DEFAULT_RULE_ID, upgradeData.dialog_type ?: DIALOG_TYPE_NORMAL)
                                    // A null rule id falls back to DEFAULT_RULE_ID and a null
                                    // dialog type to DIALOG_TYPE_NORMAL, the same arguments
                                    // recordSuccess passes for its limit flag.
                                    if (hasShowDialog) {
                                        upgradeLog(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("") + upgradeData.rule_id +
                                                    StringDecoder.decode("")
                                        )

                                        // 切换到主线程去显示
                                        val msg: Message? = mMainHandler?.obtainMessage()
                                        // The message is null when destroy has cleared the
                                        // handler; handled then stays null and the listener is
                                        // told not to show a dialog.
                                        if (msg != null) {
                                            msg.what = WHAT_SHOW_DIALOG
                                            msg.obj = upgradeData // 传一条对象过去
                                            // sendMessage gives a non-null Boolean, so the
                                            // fallback below is skipped and the listener is not
                                            // called here; the data reaches UpgradeDialogHandler
                                            // on the main thread.
                                            handled = mMainHandler?.sendMessage(msg)
                                        }
                                    } else {
                                        upgradeLog(
                                            StringDecoder.decode(""),
                                            StringDecoder.decode("") + upgradeData.rule_id +
                                                    StringDecoder.decode("")
                                        )
                                        // When mListener is null, handled stays null and the
                                        // fallback below makes another call that also does
                                        // nothing.
                                        handled = EzUpgradeClient.mListener?.showDialog(false)
                                    }
                                }

                                // 没有升级数据或未能处理时，通知不弹窗
                                if (handled == null) {
                                    EzUpgradeClient.mListener?.showDialog(false)
                                }
                            } else EzUpgradeClient.mListener?.showDialog(false)
                        }
                    } catch (e: Exception) {
                        // 记录标准的升级异常
                        val errorParams: HashMap<String, Any> = HashMap()
                        // The catch covers parse errors and anything thrown inside the try,
                        // including by recordSuccess, SPUtil or listener calls. It records both a
                        // usage event and an exception entry.
                        errorParams[StringDecoder.decode("")] =
                            getSessionId(false)
                        errorParams[StringDecoder.decode("")] =
                            StringDecoder.decode("")
                        errorParams[StringDecoder.decode("")] =
                            (endTime - startTime)
                        errorParams[StringDecoder.decode("")] =
                            e.toString()
                        UpgradeUsageRecorder.record(errorParams)

                        upgradeLog(StringDecoder.decode(""), StringDecoder.decode("") + e)
                        e.printStackTrace()

                        // 发生异常，写入默认值
                        SPUtil.getInstance().putInt(StringDecoder.decode(""), DEFAULT_FREQUENCY)

                        // 记录本次升级异常（解析异常）
                        UpgradeUsageRecorder.recordException(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            e
                        )

                        EzUpgradeClient.mListener?.showDialog(false)
                    }
                } else {
                    // For example, a 500 reply logs the status, stores DEFAULT_FREQUENCY and
                    // records an event that carries response.message and the code.
                    upgradeLog(
                        StringDecoder.decode(""),
                        StringDecoder.decode("") + responseCode
                    )

                    // 请求失败，写入默认值
                    SPUtil.getInstance().putInt(StringDecoder.decode(""), DEFAULT_FREQUENCY)

                    // 记录升级接口请求响应失败的埋点
                    val errorParams: HashMap<String, Any> = HashMap()
                    errorParams[StringDecoder.decode("")] =
                        getSessionId(false)
                    errorParams[StringDecoder.decode("")] =
                        StringDecoder.decode("")
                    errorParams[StringDecoder.decode("")] =
                        (endTime - startTime)
                    errorParams[StringDecoder.decode("")] =
                        response.message
                    errorParams[StringDecoder.decode("")] =
                        responseCode

                    UpgradeUsageRecorder.record(errorParams)
                    // Closing releases the response body and its connection back to OkHttp.
                    response.close()

                    EzUpgradeClient.mListener?.showDialog(false)
                }

                // 记录本次接口请求时间
                SPUtil.getInstance()
                    .putLong(StringDecoder.decode(""), System.currentTimeMillis())

                // 升级信息回调完成后，启动定时器
                startTiming()
            }
        })
    }

    /**
     * Posts WHAT_TIMING so UpgradeTimer.start runs on the main thread. After destroy the handler
     * is null and no timer starts until the next requestUpgrade.
     */
    private fun startTiming() {
        val msg: Message? = mMainHandler?.obtainMessage()
        if (msg != null) {
            msg.what = WHAT_TIMING
            mMainHandler?.sendMessage(msg)
        }
    }

    /**
     * 获取升级信息的 http 请求
     */
    private fun getUpgradeRequest(context: Context): Request {
        // Missing version info or a missing token becomes an empty field instead of failing the
        // request.
        val versionCode: String = EzUpgradeClient.mAppVersionInfo?.appVersionCode?.toString() ?: ""
        val token: String = EzUpgradeClient.mToken ?: ""

        val requestBean =
            UpgradeRequestBean(token, "", versionCode, "", StringDecoder.decode(""))
        // The bean is serialized with the shared gson instance and sent with the JSON media type.
        val body: RequestBody = RequestBody.create(
            JSON,
            gson().toJson(requestBean)
        )

        // The endpoint is the ServerSetting base URL followed by API_UPGRADE, sent as a POST.
        return Request.Builder()
            .url(com.daltedex.dialer.base.baseutil.net.ServerSetting.getServerUrl() + API_UPGRADE)
            .post(body)
            .build()
    }

    /**
     * 记录服务器接口请求返回信息
     * @param timeConsuming 请求接口总耗时
     */
    private fun recordSuccess(timeConsuming: Long, responseData: UpgradeResponseDataBean) {
        // Every null server field is replaced by -1, 0, an empty string or a default constant,
        // because the map does not accept null values.
        val params: HashMap<String, Any> = HashMap()

        val upgradeInfo = responseData.upgrade_info
        params[StringDecoder.decode("")] =
            getSessionId(false)
        params[StringDecoder.decode("")] =
            StringDecoder.decode("")
        params[StringDecoder.decode("")] = timeConsuming
        params[StringDecoder.decode("")] =
            responseData.code ?: -1 // 服务器结果码
        params[StringDecoder.decode("")] =
            upgradeInfo?.frequency ?: 0 // 服务器返回的频率
        params[StringDecoder.decode("")] =
            upgradeInfo?.ts ?: 0 // 服务器返回的 ts
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.rule_id ?: DEFAULT_RULE_ID // 服务器返回的规则 id
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.app_name ?: "" // 服务器返回的 app_name
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.apk_download_url ?: "" // 服务器返回的 apk 下载地址
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.apk_version_code ?: 0 // 服务器返回的 apk 版本号
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.apk_version_name ?: "" // 服务器返回的 apk 版本名
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.display_number ?: -1 // 服务器返回的弹出次数
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.dialog_type ?: DIALOG_TYPE_DEFAULT // 服务器返回的弹窗类型
        // This repeats the limit check from onResponse with the same fallbacks, so the recorded
        // flag is true when the limit blocks the dialog.
        params[StringDecoder.decode("")] =
            !enableShowDialogForLimit(
                upgradeInfo?.data?.rule_id ?: DEFAULT_RULE_ID,
                upgradeInfo?.data?.dialog_type ?: DIALOG_TYPE_NORMAL
            ) // 本次弹窗是否受 limit 限制而不弹
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.upgrade_content ?: "" // 服务器返回的描述
        params[StringDecoder.decode("")] =
            upgradeInfo?.data?.rule_id ?: DEFAULT_RULE_ID

        UpgradeUsageRecorder.record(params)

        // Saves the rule id, or DEFAULT_RULE_ID, on every parsed reply, including replies with an
        // error code or no upgrade data.
        SPUtil.getInstance().putInt(
            StringDecoder.decode(""),
            upgradeInfo?.data?.rule_id ?: DEFAULT_RULE_ID
        )
    }

    /**
     * 在主线程中处理弹窗数据和定时器
     */
    class MyMainHandler(looper: Looper) : Handler(looper) {
        /**
         * Runs on the looper given at construction, which is the main looper in requestUpgrade.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                WHAT_SHOW_DIALOG -> {
                    // Objects that are not an UpgradeDataBean are ignored, so no dialog data is
                    // set.
                    if (msg.obj != null && msg.obj is UpgradeDataBean) {
                        val uData: UpgradeDataBean = msg.obj as UpgradeDataBean
                        UpgradeDialogHandler.setDialogData(uData)
                    }
                }
                WHAT_TIMING -> {
                    // Runs once for each finished request, after success, error status, parse
                    // failure or network failure.
                    UpgradeTimer.start()
                }
            }
        }
    }

    /**
     * Removes pending dialog and timer messages and drops the handler. A request still in flight
     * completes, but its dialog post and timer start are skipped until requestUpgrade creates a
     * new handler.
     */
    internal fun destroy() {
        mMainHandler?.removeCallbacksAndMessages(null)
        mMainHandler = null
    }

}
