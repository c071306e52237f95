/*
 * A single static call, initBbase, registers the upgrade manager's instance through its companion;
 * the class keeps no state of its own.
 */
package com.daltedex.smartdialer;

import com.daltedex.business.func.upgrade.UpgradeManagerImpl;

/**
 * Configures the business SDK: hands it the app's upgrade manager.
 */
public class BbaseConfigImpl {

    public static void initBbase() {
        UpgradeManagerImpl.Companion.registerInstance();
    }
}
