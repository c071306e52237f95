package com.daltedex.ezdist

/**
 * The app's server setting: the upgrade server's address, read in place of the hidden host,
 * so that runs and tests reach the stand-in server on this machine.
 */
internal fun serverAddress(): String = System.getProperty("app.server", "http://127.0.0.1:8787")!!
