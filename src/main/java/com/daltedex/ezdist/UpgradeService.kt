/*
 * Downloads an update APK through the system DownloadManager and hands it to an installer
 * activity, driven by intents sent to this started service. A download task first removes any
 * earlier file, enqueues the URL to a fixed name under the app's external Downloads folder and
 * registers a receiver. Each broadcast that receiver gets makes checkDownloadStatus look up the
 * saved task id; on success it starts installation and tells UpgradeDialogHandler. An install task
 * skips the download and opens whatever file sits at that path. Each stage is reported through
 * UpgradeUsageRecorder and upgradeLog.
 */
package com.daltedex.ezdist

import android.app.DownloadManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.IBinder
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.upgradeLog
import com.game.matrix_moneyball.StringDecoder
import java.io.File
import java.util.HashMap

class UpgradeService : Service() {
    private var mApkFileName: String = StringDecoder.decode("")
    /**
     * Id returned by DownloadManager.enqueue; it stays 0 until a download has been enqueued, and
     * onDestroy relies on that to tell whether the receiver was registered.
     */
    private var mTaskId: Long = 0

    private var mReceiver: BroadcastReceiver? = null

    private var mDownloadManager: DownloadManager? = null

    override fun onCreate() {
        super.onCreate()
        // The receiver ignores the broadcast's contents and always re-queries the stored task id.
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                checkDownloadStatus()
            }
        }
        // Uses the app name from EzUpgradeClient.mAppVersionInfo, or a fixed fallback when that
        // info is null, plus a fixed suffix; download, install and delete all build the same path
        // from this name, so they only agree while it is unchanged.
        mApkFileName = (EzUpgradeClient.mAppVersionInfo?.appName ?: StringDecoder.decode("")) + StringDecoder.decode("")
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // An intent without the task extra is treated as a download.
            when (intent.getIntExtra(KEY_TASK, TASK_START_DOWNLOAD)) {
                TASK_START_DOWNLOAD -> {
                    val url = intent.getStringExtra(KEY_URL)
                    // The delete result only chooses which log line is written; the download runs
                    // either way.
                    if (deleteApk()) {
                        upgradeLog(TAG, StringDecoder.decode(""))
                    } else {
                        upgradeLog(TAG, StringDecoder.decode(""))
                    }
                    download(url)
                }
                TASK_START_INSTALL -> {
                    installApk()
                }
            }
        }
        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so that task runs again from the start.
        return START_REDELIVER_INTENT
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering a receiver that was never registered throws IllegalArgumentException; a
        // nonzero id shows download() reached enqueue, which is directly followed by registration.
        if (mTaskId != 0L) unregisterReceiver(mReceiver)
    }

    private fun download(apkUrl: String?) {
        // A null or empty URL returns before anything is recorded, enqueued or registered.
        if (TextUtils.isEmpty(apkUrl)) {
            upgradeLog(TAG, StringDecoder.decode(""))
            return
        }
        try {
            UpgradeUsageRecorder.record(HashMap<String, Any>().apply {
                put(StringDecoder.decode(""), getSessionId())
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), SPUtil.getInstance().getInt(StringDecoder.decode("")))
            })
            upgradeLog(TAG, StringDecoder.decode(""))
            val request = DownloadManager.Request(Uri.parse(apkUrl))
            // If getExternalFilesDir returns null, File uses the name alone as a relative path.
            val path = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mApkFileName)
            request.setDestinationUri(Uri.fromFile(path))
            // The service is cast to DownloadManager; a failure here or in enqueue goes to the
            // catch below and leaves mTaskId at its previous value.
            mDownloadManager = getSystemService(StringDecoder.decode("")) as DownloadManager
            mDownloadManager?.let {
                mTaskId = it.enqueue(request)
            }
            val filter = IntentFilter(StringDecoder.decode(""))
            // Registration comes after enqueue, so mTaskId is already set by the time the receiver
            // can run.
            registerReceiver(mReceiver, filter)

        } catch (e: Exception) {
            // Exceptions are logged and recorded rather than thrown, so a bad URL or rejected
            // request ends the task without retry.
            upgradeLog(TAG, StringDecoder.decode("") + e)
            UpgradeUsageRecorder.recordException(TAG, StringDecoder.decode(""), e)
        }
    }

    /**
     * Reads only the first row of the query by id; only STATUS_SUCCESSFUL leads anywhere, so other
     * statuses are ignored here.
     */
    private fun checkDownloadStatus() {
        val query = DownloadManager.Query()
        //通过下载的id查找
        query.setFilterById(mTaskId)
        mDownloadManager?.let {
            val cursor = it.query(query)
            if (cursor.moveToFirst()) {
                when (cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("")))) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        UpgradeUsageRecorder.record(HashMap<String, Any>().apply {
                            put(StringDecoder.decode(""), getSessionId())
                            put(StringDecoder.decode(""), StringDecoder.decode(""))
                            put(StringDecoder.decode(""), SPUtil.getInstance().getInt(StringDecoder.decode("")))
                        })
                        upgradeLog(TAG, StringDecoder.decode(""))
                        // Installation is started before UpgradeDialogHandler is told of the
                        // success.
                        installApk()
                        UpgradeDialogHandler.downloadSuccessful()
                    }
                    else -> { }
                }
            }
            // The cursor is closed whether or not a row was found.
            cursor.close()
        }
    }

    /**
     * Reached both after a successful download and from the install task; a missing file returns
     * without logging or recording.
     */
    private fun installApk() {
        try {
            val apkFile = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mApkFileName)
            if (!apkFile.exists()) {
                return
            }
            val intent = Intent(StringDecoder.decode(""))
            val data =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    FileProvider.getUriForFile(this, packageName + StringDecoder.decode(""), apkFile)
                } else {
                    Uri.parse(StringDecoder.decode("") + apkFile)
                }
            intent.setDataAndType(data, StringDecoder.decode(""))
            // Starting an activity from a Service context needs FLAG_ACTIVITY_NEW_TASK; the grant
            // flags let the receiving activity open the URI.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivity(intent)
            // Recorded once the activity has been started, not when installation finishes.
            UpgradeUsageRecorder.record(HashMap<String, Any>().apply {
                put(StringDecoder.decode(""), getSessionId())
                put(StringDecoder.decode(""), StringDecoder.decode(""))
                put(StringDecoder.decode(""), SPUtil.getInstance().getInt(StringDecoder.decode("")))
            })
            upgradeLog(TAG, StringDecoder.decode(""))
        } catch (e: Exception) {
            upgradeLog(TAG, StringDecoder.decode("") + e)
            UpgradeUsageRecorder.recordException(TAG, StringDecoder.decode(""), e)
        }
    }

    /**
     * Returns true only when the file existed and was deleted; a missing file, a failed delete or
     * an exception all give false.
     */
    private fun deleteApk(): Boolean {
        return try {
            upgradeLog(TAG, StringDecoder.decode(""))
            val path = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), mApkFileName)
            if (path.exists()) {
                path.delete()
            } else {
                false
            }
        } catch (e: Exception) {
            upgradeLog(TAG, StringDecoder.decode("") + e)
            UpgradeUsageRecorder.recordException(TAG, StringDecoder.decode(""), e)
            false
        }
    }

    companion object {
        /**
         * KEY_TASK takes TASK_START_DOWNLOAD or TASK_START_INSTALL, and any other value does
         * nothing in onStartCommand; JvmField exposes the keys as static fields to Java callers.
         */
        private val TAG = StringDecoder.decode("")

        @JvmField
        val KEY_TASK = StringDecoder.decode("")
        @JvmField
        val KEY_URL = StringDecoder.decode("")

        const val TASK_START_DOWNLOAD = 0
        const val TASK_START_INSTALL = 1
    }
}
