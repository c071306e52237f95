/*
 * Shows an offered upgrade as a dialog and, when the user accepts, starts UpgradeService to
 * download the apk. The offer travels as JSON in the fragment arguments and is parsed again in
 * onCreate, so it survives recreation. Each showing is counted per rule in SPUtil, and every stage
 * (shown, closed, download tapped) is recorded through UpgradeUsageRecorder with the session id,
 * dialog type and rule id. Forced types turn off cancelling and hide the close button.
 */
package com.daltedex.ezdist

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.daltedex.ezdist.model.UpgradeDataBean
import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.checkPermissions
import com.daltedex.ezdist.util.getDisplayNumFromString
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.gson

/**
 * The upgrade dialog: app name, offered version and its text; "upgrade" downloads the apk through
 * [UpgradeService]. A forced upgrade (type 2 or 3) has no close button and can't be cancelled.
 */
class UpgradeDialogFragment : DialogFragment() {

    companion object {
        fun newInstance(dialogData: UpgradeDataBean): UpgradeDialogFragment =
            UpgradeDialogFragment().apply {
                // The bean is stored as a JSON string in the arguments because fragments are
                // rebuilt from their arguments after recreation.
                arguments = Bundle().apply { putString(KEY_BUNDLE_DIALOG_DATA, gson().toJson(dialogData)) }
            }
    }

    private lateinit var mData: UpgradeDataBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments() throws when the fragment was not built through newInstance.
        mData = gson().fromJson(requireArguments().getString(KEY_BUNDLE_DIALOG_DATA), UpgradeDataBean::class.java)
        val force = mData.dialog_type == DIALOG_TYPE_FORCE || mData.dialog_type == DIALOG_TYPE_FORCE_NATIVE
        // This must be set before onCreateView, which uses isCancelable to hide the close button.
        isCancelable = !force
        // Counting only when there is no saved state means a showing restored after rotation is
        // not counted twice.
        if (savedInstanceState == null) countDisplay()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.layout_dialog, container, false)
        view.findViewById<TextView>(R.id.tv_upgrade_app_name)!!.text = mData.app_name
        view.findViewById<TextView>(R.id.tv_upgrade_version_name)!!.text = mData.apk_version_name
        view.findViewById<TextView>(R.id.tv_upgrade_content)!!.text = mData.upgrade_content
        val close = view.findViewById<Button>(R.id.but_upgrade_close)!!
        close.visibility = if (isCancelable) View.VISIBLE else View.GONE
        close.setOnClickListener {
            recordStage(UpgradeUsageRecorder.STAGE_DIALOG_CLICK_CLOSE)
            // Allowing state loss lets a tap that arrives after the state was saved close the
            // dialog without throwing.
            dismissAllowingStateLoss()
        }
        view.findViewById<Button>(R.id.but_upgrade)!!.setOnClickListener { startDownload(it as Button) }
        return view
    }

    /** Adds this showing to the rule's count: "shown SEPARATOR_DISPLAY max". */
    private fun countDisplay() {
        recordStage(UpgradeUsageRecorder.STAGE_DIALOG_SHOW)
        // Counts are kept per rule: DEFAULT_RULE_ID is used when the offer has no rule id.
        val key = KEY_DIALOG_DISPLAY_NUMBER_DATA + (mData.rule_id ?: DEFAULT_RULE_ID)
        // Element 0 of the parsed value is the shown count; for example, a stored "2",
        // SEPARATOR_DISPLAY, "5" becomes 3 here.
        val shown = getDisplayNumFromString(SPUtil.getInstance().getString(key))[0] + 1
        // The maximum is rewritten from the current offer each time, falling back to
        // DEFAULT_DISPLAY_NUMBER when the offer has none.
        SPUtil.getInstance().putString(key, "$shown$SEPARATOR_DISPLAY${mData.display_number ?: DEFAULT_DISPLAY_NUMBER}")
    }

    private fun startDownload(button: Button) {
        val context = requireContext()
        // The permission check only picks which stage is recorded; the download starts whether or
        // not storage permission is held.
        recordStage(
            if (checkPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)))
                UpgradeUsageRecorder.STAGE_DIALOG_CLICK_DOWNLOAD
            else UpgradeUsageRecorder.STAGE_DIALOG_CLICK_DOWNLOAD_NO_PERMISSIONS
        )
        // read on the next start by AppVersionChecker
        SPUtil.getInstance().putInt(KEY_LAST_APP_VERSION_CODE, EzUpgradeClient.mAppVersionInfo?.appVersionCode ?: 0)
        // Missing version codes are stored as 0.
        SPUtil.getInstance().putInt(KEY_TARGET_APP_VERSION_CODE, mData.apk_version_code ?: 0)
        // Disabling the button keeps repeated taps from starting more downloads.
        button.isEnabled = false
        button.setText(R.string.downloading_button_title)
        // The service receives only the task and the URL; a null download URL is passed on as it
        // is.
        context.startService(Intent(context, UpgradeService::class.java)
            .putExtra(UpgradeService.KEY_TASK, UpgradeService.TASK_START_DOWNLOAD)
            .putExtra(UpgradeService.KEY_URL, mData.apk_download_url))
    }

    /**
     * Null dialog types and rule ids fall back to their defaults, so every record carries all four
     * fields.
     */
    private fun recordStage(stage: String) {
        UpgradeUsageRecorder.record(hashMapOf(
            USAGE_SESSION_ID to getSessionId(),
            USAGE_STAGE to stage,
            USAGE_DIALOG_TYPE to (mData.dialog_type ?: DIALOG_TYPE_DEFAULT),
            USAGE_RES_RULE_ID to (mData.rule_id ?: DEFAULT_RULE_ID)
        ))
    }
}
