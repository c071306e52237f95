/*
 * Shows the upgrade dialog for one Activity and later turns its upgrade button into an install
 * action. showDialog rejects data with no download URL or a dying Activity and reports the outcome
 * to EzUpgradeClient.mListener. It then saves forced-upgrade data to SPUtil and adds an
 * UpgradeDialogFragment through the listener's activity. showDownloadSuccessful edits the dialog's
 * view, and startInstall asks UpgradeService to install.
 */
package com.daltedex.ezdist

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.gson
import com.daltedex.ezdist.util.upgradeLog
import com.game.matrix_moneyball.StringDecoder

/**
 * 描述: dialog的信息弹窗封装入口和控制器。
 */
class DialogViewController {

    companion object {
        private val TAG = StringDecoder.decode("")

        /**
         * Returns a new controller on every call and caches nothing, so a caller must keep the
         * instance to reach its dialog later.
         */
        fun instance(activity: Activity) : DialogViewController {
            return DialogViewController(activity)
        }
    }

    private var mDialog: UpgradeDialogFragment? = null

    private val mActivity: Activity
    /**
     * Reads the fragment's view once the dialog has one, falling back to the layout inflated in
     * the constructor. Button edits made before the fragment's view exists therefore land on that
     * detached layout, not on screen.
     */
    private val mContentView: View get() = mDialog?.view ?: field

    constructor(activity: Activity) {
        mActivity = activity
        mContentView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog, null)
    }

    /**
     * 展示升级弹窗
     */
    internal fun showDialog(dialogData: UpgradeDataBean) {
        // A null or empty URL tells the listener false and shows nothing. On the
        // destroyed-Activity path below, the listener is told nothing; only an illegal-state
        // record is made.
        if(TextUtils.isEmpty(dialogData.apk_download_url)) {
            upgradeLog(TAG, StringDecoder.decode(""))
            EzUpgradeClient.mListener?.showDialog(false)
            return
        }
        if (mActivity.isDestroyed || mActivity.isFinishing) {
            upgradeLog(TAG, StringDecoder.decode(""))
            UpgradeUsageRecorder.recordIllegal(TAG, StringDecoder.decode(""), StringDecoder.decode(""),)
            return
        }
        EzUpgradeClient.mListener?.showDialog(true)
        // Runs before the fragment is created, so forced-upgrade data is stored even when the add
        // below does nothing because the listener or its activity is null.
        saveDialogData(dialogData)
        mDialog = UpgradeDialogFragment.newInstance(dialogData)
        // commitAllowingStateLoss lets the add proceed after the activity has saved its state,
        // instead of throwing.
        EzUpgradeClient.mListener?.activity()?.supportFragmentManager?.beginTransaction()?.add(mDialog!!,StringDecoder.decode(""))?.commitAllowingStateLoss()
    }

    private fun startIntentSetting() {
        try {
            val intent =  Intent(StringDecoder.decode(""))
            val uri = Uri.fromParts(StringDecoder.decode(""), mActivity.packageName, null)
            intent.data = uri
            mActivity.startActivity(intent)
        } catch (e : Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 如果触发的升级类型为【强制升级】，【保存dialog展示的数据】
     */
    private fun saveDialogData(dialogData: UpgradeDataBean) {
        // Only DIALOG_TYPE_FORCE data is written, as JSON from gson(). Other types leave any
        // earlier stored value in place.
        if(dialogData.dialog_type != null && dialogData.dialog_type == DIALOG_TYPE_FORCE) {
            SPUtil.getInstance().putString(StringDecoder.decode(""),  gson().toJson(dialogData))
        }
    }

    internal fun getDialog(): UpgradeDialogFragment? {
        return mDialog
    }

    internal fun showDownloadSuccessful() {
        // Each step looks the button up again; if the id is not found, the safe call skips that
        // step.
        mContentView.findViewById<Button>(R.id.but_upgrade)?.text = mActivity.getString(R.string.install_button_title)
        mContentView.findViewById<Button>(R.id.but_upgrade)?.isEnabled = true
        mContentView.findViewById<Button>(R.id.but_upgrade)?.background = ContextCompat.getDrawable(mActivity, R.drawable.bg_button_upgrade)
        mContentView.findViewById<Button>(R.id.but_upgrade)?.setTextColor(ContextCompat.getColor(mActivity, R.color.white))
        mContentView.findViewById<Button>(R.id.but_upgrade)?.setOnClickListener{
            startInstall()
        }
    }


    internal fun startInstall() {
        val updateService = Intent(mActivity, UpgradeService::class.java)
        // The extra tells UpgradeService which task to run, here TASK_START_INSTALL.
        updateService.putExtra(StringDecoder.decode(""), UpgradeService.TASK_START_INSTALL)
        mActivity.startService(updateService)
    }
}
