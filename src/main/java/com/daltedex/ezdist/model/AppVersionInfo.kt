package com.daltedex.ezdist.model

/** The running app's version code and name, handed in by the app at init. */
class AppVersionInfo(val appVersionCode: Int, val appName: String?)
