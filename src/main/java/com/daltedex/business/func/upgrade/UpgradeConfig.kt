package com.daltedex.business.func.upgrade

/** Settings handed to an [UpgradeManager]; its callers read no member of it. */
class UpgradeConfig
