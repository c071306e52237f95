/*
 * Stores whether the privacy policy was accepted as one boolean in SharePreUtils. The setter and
 * the reader share a single key.
 */
package com.daltedex.business.utils

import android.content.Context
import com.game.matrix_moneyball.StringDecoder

object PrivacyPolicySetting {

    private val SP_IS_PRIVACY_POLICY_ACCEPTED = StringDecoder.decode("")

    fun setPrivacyPolicyState(context: Context, isAccepted: Boolean) {
        SharePreUtils.getInstance(context).putBoolean(SP_IS_PRIVACY_POLICY_ACCEPTED, isAccepted);
    }

    /**
     * Returns false until setPrivacyPolicyState has stored a value.
     */
    fun isPrivacyPolicyAccepted(context: Context): Boolean {
        return SharePreUtils.getInstance(context).getBoolean(SP_IS_PRIVACY_POLICY_ACCEPTED, false)
    }
}
