package com.daltedex.ezdist.model

/** The upgrade server's answer: result code (0 is success) and the upgrade info. */
data class UpgradeResponseDataBean(
    var code: Int? = null,
    var upgrade_info: UpgradeInfoBean? = null
)
