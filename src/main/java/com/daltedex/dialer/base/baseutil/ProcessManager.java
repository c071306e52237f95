/*
 * Lazily created singleton that decides once per process whether it is the main process. The
 * answer is that the current process name does not contain a decoded marker.
 */
package com.daltedex.dialer.base.baseutil;

import com.game.matrix_moneyball.StringDecoder;

public class ProcessManager {
    private static volatile ProcessManager sInst;
    /**
     * Boxed value set in the constructor; isMainProcess unboxes it.
     */
    private Boolean mIsMainProcess = null;

    private ProcessManager() {
        // Needs BaseUtil.init first, because getAppContext throws otherwise. If this throws, sInst
        // stays null and the next getInst tries again.
        mIsMainProcess = !ProcessUtil.getCurrentProcessName(BaseUtil.getAppContext()).contains(StringDecoder.decode(""));
    }

    public static ProcessManager getInst() {
        if (sInst == null) {
            synchronized (ProcessManager.class) {
                if (sInst == null) {
                    sInst = new ProcessManager();
                }
            }
        }

        return sInst;
    }

    public boolean isMainProcess() {
        return mIsMainProcess;
    }
}
