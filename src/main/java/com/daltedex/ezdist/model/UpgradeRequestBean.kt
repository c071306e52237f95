package com.daltedex.ezdist.model

/** The body posted to the upgrade server. */
data class UpgradeRequestBean(
    val token: String,
    val device_id: String,
    val app_version_code: String,
    val channel_code: String,
    val app_key: String
)
