/*
 * Shared settings for the upgrade client. It holds hour conversion factors, defaults for
 * frequency, display count and rule ID, and dialog type codes. It also holds strings named by
 * prefix: API_, SP_NAME, USAGE_, KEY_ and SEPARATOR_DISPLAY.
 */
package com.daltedex.ezdist

import com.game.matrix_moneyball.StringDecoder

/**
 * Both equal one hour: 3600 seconds and 3,600,000 milliseconds. Multiplying HOUR_2_MSEC by an hour
 * count stays within Int only up to 596 hours.
 */
const val HOUR_2_SEC: Int = 60 * 60
const val HOUR_2_MSEC: Int = 3600 * 1000
const val DEFAULT_FREQUENCY: Int = 8
const val DEFAULT_DISPLAY_NUMBER: Int = 5
/**
 * AppVersionChecker reads -1 as the fallback when no rule ID is stored.
 */
const val DEFAULT_RULE_ID: Int = -1


@JvmField val API_HOST: String = StringDecoder.decode("")
@JvmField val API_UPGRADE: String = StringDecoder.decode("")
@JvmField val SP_NAME: String = StringDecoder.decode("")

/**
 * -1 is the default rather than a real type. DialogViewController persists dialog data only for
 * DIALOG_TYPE_FORCE (2).
 */
const val DIALOG_TYPE_DEFAULT: Int = -1
const val DIALOG_TYPE_NORMAL: Int = 1
const val DIALOG_TYPE_FORCE: Int = 2
const val DIALOG_TYPE_FORCE_NATIVE: Int = 3

/** Usage constants  */
@JvmField val USAGE_TYPE_EZUPGRADE: String = StringDecoder.decode("")
@JvmField val USAGE_PATH: String = StringDecoder.decode("")
@JvmField val USAGE_PATH_EXCEPTION: String = StringDecoder.decode("")
@JvmField val USAGE_PATH_ILLEGAL: String = StringDecoder.decode("")


@JvmField val KEY_FREQUENCY: String = StringDecoder.decode("")
@JvmField val KEY_LAST_REQUEST_TIME: String = StringDecoder.decode("")
@JvmField val KEY_LAST_APP_VERSION_CODE: String = StringDecoder.decode("")
@JvmField val KEY_TARGET_APP_VERSION_CODE: String = StringDecoder.decode("")
@JvmField val KEY_SESSION_ID: String = StringDecoder.decode("")
@JvmField val KEY_RULE_ID: String = StringDecoder.decode("")
@JvmField val KEY_RESPONSE_DIALOG_DATA: String = StringDecoder.decode("")
@JvmField val KEY_DIALOG_DISPLAY_NUMBER_DATA: String = StringDecoder.decode("")
@JvmField val KEY_LAST_DIALOG_TYPE: String = StringDecoder.decode("")
@JvmField val KEY_BUNDLE_DIALOG_DATA: String = StringDecoder.decode("")

@JvmField val USAGE_SESSION_ID: String = StringDecoder.decode("")
@JvmField val USAGE_STAGE: String = StringDecoder.decode("")
@JvmField val USAGE_DIALOG_TYPE: String = StringDecoder.decode("")
@JvmField val USAGE_LAST_APP_V_CODE: String = StringDecoder.decode("")
@JvmField val USAGE_LAST_FREQUENCY: String = StringDecoder.decode("")
@JvmField val USAGE_RES_RULE_ID: String = StringDecoder.decode("")
@JvmField val USAGE_FAILED_PERMISSIONS: String = StringDecoder.decode("")
@JvmField val USAGE_IS_INITIALIZED: String = StringDecoder.decode("")
@JvmField val USAGE_ACTIVITY_NAME: String = StringDecoder.decode("")
@JvmField val USAGE_IS_DESTROYED: String = StringDecoder.decode("")
@JvmField val USAGE_IS_FINISHING: String = StringDecoder.decode("")
@JvmField val USAGE_CLASS_NAME: String = StringDecoder.decode("")
@JvmField val USAGE_METHOD_NAME: String = StringDecoder.decode("")
@JvmField val USAGE_EXCEPTION_MSG: String = StringDecoder.decode("")
@JvmField val USAGE_ILLEGAL_MSG: String = StringDecoder.decode("")
@JvmField val USAGE_TOKEN: String = StringDecoder.decode("")

@JvmField val SEPARATOR_DISPLAY: String = StringDecoder.decode("")
