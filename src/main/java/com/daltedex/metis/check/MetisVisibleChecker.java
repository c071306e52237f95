/*
 * Checks whether an ad's view group can be seen and returns a result code that names the first
 * check to fail.
 */
package com.daltedex.metis.check;

import android.view.View;
import android.view.ViewGroup;

/** Checks that an ad's view group can be seen. */
public class MetisVisibleChecker {
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_SHOWN = 1;
    public static final int RESULT_NO_SIZE = 2;
    public static final int RESULT_TOO_FEW_CHILDREN = 3;

    /** 0 when the group is shown, has a size and at least minVisibleChildren shown children; else the reason. */
    public static int checkViewResult(ViewGroup group, int minVisibleChildren) {
        // isShown() is false when the group or any ancestor is not visible, or when it is not
        // attached to a window.
        if (!group.isShown()) {
            return RESULT_NOT_SHOWN;
        }
        if (group.getWidth() == 0 || group.getHeight() == 0) {
            return RESULT_NO_SIZE;
        }
        int shown = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Only VISIBLE children count; INVISIBLE and GONE children do not.
            if (group.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown++;
            }
        }
        // For example, with minVisibleChildren 2 and three children of which one is GONE, two are
        // shown and the result is RESULT_OK.
        return shown < minVisibleChildren ? RESULT_TOO_FEW_CHILDREN : RESULT_OK;
    }
}
