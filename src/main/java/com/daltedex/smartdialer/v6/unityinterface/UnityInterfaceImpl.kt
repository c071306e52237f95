/*
 * A single shared object implements the game-facing interface. It routes page codes to activities,
 * returns the account token and forwards JSON stat batches to StatRecorder. The reward and popup
 * requests each build a VideoAdAdapter whose callback reports success or failure back through
 * UnityUtil with the same tu. Only the latest adapter is held, and onDestroy destroys that one.
 * The two HTML pages use a remote link when the network is available and a bundled asset
 * otherwise.
 */
package com.daltedex.smartdialer.v6.unityinterface

import android.app.Activity
import android.content.Intent
import com.daltedex.base.tplog.TLog
import com.daltedex.dialer.base.stat.StatRecorder
import com.daltedex.smartdialer.assist.BrowserActivity
import com.daltedex.smartdialer.feedback.AboutDaltedexActivity
import com.daltedex.smartdialer.feedback.CancelAccountActivity
import com.daltedex.smartdialer.feedback.RevokePermissionActivity
import com.daltedex.smartdialer.model.StatModel
import com.daltedex.smartdialer.settings.SettingsMainActivity
import com.daltedex.smartdialer.settings.SettingsMessageReminderActivity
import com.daltedex.smartdialer.utils.NetworkUtil
import com.game.matrix_moneyball.R
import com.google.gson.Gson
import com.tool.account.AccountUtil
import com.tool.componentbase.ad.videoad.VideoAdAdapter
import com.tool.componentbase.ad.videoad.VideoRequestCallback
import com.tool.utils.UnityUtil
import java.util.HashMap

object UnityInterfaceImpl : IUnityInterface {
    const val TAG = "##unity"

    /**
     * Holds only the adapter from the most recent startRewardAd or showPopupAd call; each new
     * request overwrites it.
     */
    private var mAdAdapter: VideoAdAdapter? = null

    override fun openPage(activity: Activity, target: Int) {
        TLog.i(TAG, "openPage page = $target")
        // A code not listed in TargetPage matches no branch, so the call only logs and opens
        // nothing.
        when (target) {
            TargetPage.SETTINGS_HOME -> SettingsMainActivity.start(activity)
            TargetPage.SETTINGS_PUSH -> SettingsMessageReminderActivity.start(activity)
            TargetPage.SETTINGS_LOGOUT -> CancelAccountActivity.start(activity)
            TargetPage.SETTINGS_REVOKE -> RevokePermissionActivity.start(activity)
            TargetPage.SETTINGS_ABOUT -> AboutDaltedexActivity.start(activity)
            TargetPage.HTML_PRIVACY -> startPrivacyPage(activity)
            TargetPage.HTML_UA -> startAgreementPage(activity)
        }
    }

    override fun getToken(): String {
        val token = AccountUtil.getAuthToken()
        // The log line records the call but not the token value.
        TLog.i(TAG, "self getToken()")
        return token;
    }

    override fun recordJsonMapData(json: String) {
        // The JSON must map onto a StatModel with a path and a statMapList of key/value entries.
        // Malformed JSON makes Gson throw before anything is recorded.
        val statModel = Gson().fromJson(json, StatModel::class.java)
        val path = statModel.path;
        TLog.i(TAG, "path : %s", path)
        val map: MutableMap<String, Any> = HashMap()
        for (stat in statModel.statMapList) {
            TLog.d(TAG, "key : %s value : %s", stat.key, stat.value)
            // A repeated key overwrites the earlier one, so the last value in the list wins.
            map[stat.key] = stat.value
        }
        StatRecorder.record(path, map)
    }

    override fun startRewardAd(activity: Activity, tu: Int, loadingType: Int) {
        // loadingType is only logged; it does not reach the adapter.
        TLog.i(TAG, "startRewardAd tu = [$tu], loading = [$loadingType]")

        // The callback echoes the requested tu back, so the game can match each result to its
        // request: onReward sends success and onAdError sends failure.
        mAdAdapter = VideoAdAdapter(activity, tu, object : VideoRequestCallback() {
            override fun onReward() {
                super.onReward()
                UnityUtil.sendAdSuccess(tu)
            }

            override fun onAdError() {
                super.onAdError()
                UnityUtil.sendAdFailed(tu)
            }
        })
        mAdAdapter?.requestAd()
    }

    override fun showPopupAd(activity: Activity, tu: Int) {
        TLog.i(TAG, "showPopupAd tu = [$tu]")
        // Same flow and callbacks as startRewardAd, so a popup result is reported the same way.
        mAdAdapter = VideoAdAdapter(activity, tu, object : VideoRequestCallback() {
            override fun onReward() {
                super.onReward()
                UnityUtil.sendAdSuccess(tu)
            }

            override fun onAdError() {
                super.onAdError()
                UnityUtil.sendAdFailed(tu)
            }
        })
        mAdAdapter?.requestAd()
    }

    override fun showNativeAd(
        tu: Int,
        x: Int,
        y: Int,
        widthInPixel: Int,
        heightInPixel: Int,
        onSuccess: (() -> Unit)?,
        onFailure: (() -> Unit)?,
        onDismiss: (() -> Unit)?
    ) {
        // Only the tu and the placement rectangle are logged; none of onSuccess, onFailure or
        // onDismiss is invoked here.
        TLog.i(
            TAG,
            "showPopupAd tu = [$tu] x = [$x] y = [$y] widthInPixel = [$widthInPixel] heightInPixel =[$heightInPixel] "
        )
    }

    private fun startAgreementPage(context: Activity) {
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("target_forward_title", "用户协议")
        val link = context.getString(R.string.separate_agreement_new_link)
        intent.putExtra("EXTRA_ENABLE_PREFIX", false)
        // The remote link comes from a string resource. When NetworkUtil reports no network, the
        // bundled asset page is loaded instead. EXTRA_ENABLE_PREFIX is false for both pages.
        intent.putExtra(
            "target_forward_url",
            if (!NetworkUtil.isNetworkAvailable()) "file:///android_asset/user_agreement.html" else link
        )
        context.startActivity(intent)
    }

    private fun startPrivacyPage(context: Activity) {
        val intent = Intent(context, BrowserActivity::class.java)
        intent.putExtra("target_forward_title", "隐私政策")
        intent.putExtra("EXTRA_ENABLE_PREFIX", false)
        val link = context.getString(R.string.separate_statement_new_link)
        // This uses the same offline fallback as the agreement page, with the bundled privacy
        // policy asset.
        intent.putExtra(
            "target_forward_url",
            if (!NetworkUtil.isNetworkAvailable()) "file:///android_asset/privacy_policy.html" else link
        )
        context.startActivity(intent)
    }

    fun onDestroy() {
        // Does nothing if no ad has been requested yet.
        this.mAdAdapter?.destroy()
    }
}
