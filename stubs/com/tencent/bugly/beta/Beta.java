// Stand-in for the Bugly crash-reporting SDK's Beta (its upgrade service): no Tencent server here,
// so a check is only kept and printed.
package com.tencent.bugly.beta;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    /** Each check asked for, as {isManual, isSilence}. */
    public static final List<boolean[]> checks = new ArrayList<>();

    public static void checkUpgrade(boolean isManual, boolean isSilence) {
        checks.add(new boolean[]{isManual, isSilence});
        System.out.println("Bugly Beta stand-in: checkUpgrade(" + isManual + ", " + isSilence + ")");
    }
}
