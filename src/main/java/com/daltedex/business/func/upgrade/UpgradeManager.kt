/*
 * Declares what the business side's upgrade manager must offer: update checks, its config, a test
 * hook, and init and destroy.
 */
package com.daltedex.business.func.upgrade

/** The business side's upgrade manager, registered into bbase.Ext. */
interface UpgradeManager {
    fun checkUpdate(isManual: Boolean, isSilence: Boolean)

    fun setUpgradeConfig(upgradeConfig: UpgradeConfig)

    fun getUpgradeConfig(): UpgradeConfig?

    fun doTest()

    fun init()

    fun destroy()
}
