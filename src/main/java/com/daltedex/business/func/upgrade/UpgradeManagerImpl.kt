/*
 * Adapts the UpgradeManager interface to the Bugly Beta SDK. registerInstance creates one shared
 * instance and hands it to bbase.Ext. checkUpdate forwards its two flags straight to
 * Beta.checkUpgrade, and an UpgradeConfig is kept in memory for later callers.
 */
package com.daltedex.business.func.upgrade

import com.daltedex.business.bbase
import com.tencent.bugly.beta.Beta

class UpgradeManagerImpl : UpgradeManager{

    companion object {

        private var sInstance: UpgradeManagerImpl? = null

        /**
         * Creation is double-checked under the companion's lock. Repeat calls reuse the same
         * instance but still register it with bbase.Ext again.
         */
        fun registerInstance(){
            if (sInstance == null) {
                synchronized(this) {
                    if (sInstance == null) {
                        sInstance = UpgradeManagerImpl()
                    }
                }
            }
            bbase.Ext.setUpgradeManager(sInstance!!)
        }
    }

    /**
     * Null until setUpgradeConfig is called, and held only in this object.
     */
    private var mUpgradeConfig: UpgradeConfig?=null

    override fun checkUpdate(isManual: Boolean, isSilence: Boolean) {
        Beta.checkUpgrade(isManual,isSilence)
    }

    override fun setUpgradeConfig(upgradeConfig: UpgradeConfig) {
        mUpgradeConfig = upgradeConfig
    }

    override fun getUpgradeConfig(): UpgradeConfig? {
        return mUpgradeConfig
    }

    override fun doTest() {

    }

    override fun init() {

    }

    override fun destroy() {

    }

}
