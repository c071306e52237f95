package com.daltedex.ezdist.model

/** The offered upgrade; field names are the server's JSON names. */
data class UpgradeDataBean(
    var apk_download_url: String? = null,
    var dialog_type: Int? = null,
    var apk_version_code: Int? = null,
    var apk_version_name: String? = null,
    var app_name: String? = null,
    var upgrade_content: String? = null,
    var rule_id: Int? = null,
    var display_number: Int? = null
)
