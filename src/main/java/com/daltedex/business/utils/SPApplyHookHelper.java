/*
 * Holds, as one shared instance, the checks the apply hook uses: canHook always allows,
 * isTargetCLass accepts any SharedPreferences.Editor, and apply2Commit writes at once and returns
 * commit()'s success flag.
 */
package com.daltedex.business.utils;

import android.content.SharedPreferences;

/**
 * What SPApplyPointCut's hook works on: the editors it can write with commit() in place of
 * apply().
 */
public class SPApplyHookHelper {
    /**
     * Read by SPApplyPointCut to log each apply() it turns into a commit.
     */
    public static boolean DEBUG_LOG = false;

    private static final SPApplyHookHelper INSTANCE = new SPApplyHookHelper();

    public static SPApplyHookHelper getInstance() {
        return INSTANCE;
    }

    public boolean canHook() {
        return true;
    }

    public boolean isTargetCLass(Object target) {
        return target instanceof SharedPreferences.Editor;
    }

    /** Writes the editor's changes at once, in place of its apply(). */
    public boolean apply2Commit(Object editor) {
        return ((SharedPreferences.Editor) editor).commit();
    }
}
