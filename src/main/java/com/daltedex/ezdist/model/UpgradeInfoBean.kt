package com.daltedex.ezdist.model

/** `upgrade_info` of the upgrade answer: re-check interval in hours, server time, and the offer. */
data class UpgradeInfoBean(
    var frequency: Int? = null,
    var ts: Long? = null,
    var data: UpgradeDataBean? = null
)
