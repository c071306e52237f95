/*
 * Compares the running app's version code from EzUpgradeClient with codes saved in SPUtil from an
 * earlier upgrade prompt. When the app has either reached the target version or is still on its
 * old version, it records a usage event through UpgradeUsageRecorder, along with the saved
 * frequency and rule ID.
 */
package com.daltedex.ezdist

import com.daltedex.ezdist.util.SPUtil
import com.daltedex.ezdist.util.getSessionId
import com.daltedex.ezdist.util.upgradeLog
import com.game.matrix_moneyball.StringDecoder

/**
 * 描述: 校验当前与服务器返回的版本号适配。
 */
class AppVersionChecker {

    private val TAG = StringDecoder.decode("")

    /**
     * 检查版本号是否变更
     */
    fun checkAppVersion() {
        // The checks below treat 0 as "nothing saved". The rule ID instead falls back to
        // DEFAULT_RULE_ID (-1).
        val mLastAppVersionCode = SPUtil.getInstance().getInt(StringDecoder.decode(""))
        val mLastFrequency = SPUtil.getInstance().getInt(StringDecoder.decode(""))
        val mRuleId = SPUtil.getInstance().getInt(StringDecoder.decode(""), DEFAULT_RULE_ID)
        val mTargetAppVersionCode = SPUtil.getInstance().getInt(StringDecoder.decode(""))
        // Stays 0 when EzUpgradeClient has no version info. With last code 10 and target 12,
        // neither branch then matches and nothing is recorded.
        var curAppVersionCode = 0
        if(EzUpgradeClient.mAppVersionInfo != null)
            curAppVersionCode = EzUpgradeClient.mAppVersionInfo!!.appVersionCode

        upgradeLog(TAG, StringDecoder.decode("") + mLastAppVersionCode +
                StringDecoder.decode("") + mLastFrequency +
                StringDecoder.decode("") + mRuleId +
                StringDecoder.decode("") + mTargetAppVersionCode +
                StringDecoder.decode("") + curAppVersionCode)

        // Without a saved last version there was no earlier prompt to compare against, so the
        // check stops before any event.
        if(mLastAppVersionCode == 0) {
            upgradeLog(TAG, StringDecoder.decode(""))
            return
        }

        if(mTargetAppVersionCode == 0) {
            return
        }

        // Example: with last 10 and target 12, a current code of 12 takes this branch, 10 takes
        // the next one, and 11 records nothing. Because the target is tested first, only this
        // branch fires when target equals last.
        if(curAppVersionCode == mTargetAppVersionCode) {
            upgradeLog(TAG, StringDecoder.decode("") + mLastAppVersionCode +
                    StringDecoder.decode("") + curAppVersionCode + StringDecoder.decode("") +
                    mTargetAppVersionCode + StringDecoder.decode("") + mRuleId)
            val param: HashMap<String, Any> = HashMap()
            param[StringDecoder.decode("")] = getSessionId()
            param[StringDecoder.decode("")] = StringDecoder.decode("")
            param[StringDecoder.decode("")] = mLastFrequency
            param[StringDecoder.decode("")] = mLastAppVersionCode
            param[StringDecoder.decode("")] = mRuleId
            UpgradeUsageRecorder.record(param)
        } else if(curAppVersionCode == mLastAppVersionCode) {
            upgradeLog(TAG, StringDecoder.decode("") +
                    mTargetAppVersionCode + StringDecoder.decode("") + curAppVersionCode +
                    StringDecoder.decode("") + mRuleId)
            val param: HashMap<String, Any> = HashMap()
            param[StringDecoder.decode("")] = getSessionId()
            param[StringDecoder.decode("")] = StringDecoder.decode("")
            param[StringDecoder.decode("")] = mLastFrequency
            param[StringDecoder.decode("")] = mLastAppVersionCode
            param[StringDecoder.decode("")] = mRuleId
            UpgradeUsageRecorder.record(param)
        }

    }
}
