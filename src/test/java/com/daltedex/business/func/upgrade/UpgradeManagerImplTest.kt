/*
 * Checks that registering the upgrade manager twice keeps the first instance, and that its update
 * check reaches Beta with both flags in order.
 */
package com.daltedex.business.func.upgrade

import com.daltedex.business.bbase
import com.tencent.bugly.beta.Beta
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertSame
import org.junit.Test

class UpgradeManagerImplTest {

    @Test
    fun registeredManagerChecksThroughBeta() {
        UpgradeManagerImpl.registerInstance()
        val manager = bbase.Ext.getUpgradeManager()
        UpgradeManagerImpl.registerInstance()
        assertSame(manager, bbase.Ext.getUpgradeManager())

        manager!!.checkUpdate(true, false)
        // Beta.checks keeps each call's flags, and the last entry must be {true, false}.
        assertArrayEquals(booleanArrayOf(true, false), Beta.checks.last())
    }
}
