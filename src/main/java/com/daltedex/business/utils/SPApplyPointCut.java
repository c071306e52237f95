/*
 * noWaitAnr is around advice. When the hook is on and the join point's target is an editor, it
 * commits and skips the real apply(); otherwise it lets the call go ahead. The weaving reaches the
 * advice through the single instance returned by aspectOf.
 */
package com.daltedex.business.utils;

import android.util.Log;

import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The aspect around SharedPreferences.Editor.apply() calls. apply() queues its disk write, and the
 * system waits for that queue when an activity pauses, which can stall the main thread; for an
 * editor the hook can turn into commit(), the write is done at once instead. Other editors apply
 * as asked.
 */
public class SPApplyPointCut {
    private static final String TAG = "SPApplyPointCut";
    /**
     * Public and mutable, so the hook can be switched off at runtime, and every apply() after that
     * goes ahead normally.
     */
    public static boolean ENABLE_SP_HOOK = true;

    private static final SPApplyPointCut INSTANCE = new SPApplyPointCut();

    public static SPApplyPointCut aspectOf() {
        return INSTANCE;
    }

    /** TAG, for the advice inlined into PreferenceImpl. */
    public static String getTag() {
        return TAG;
    }

    /** Around advice of Editor.apply(): the join point's target is the editor. */
    public Object noWaitAnr(ProceedingJoinPoint joinPoint) throws Throwable {
        SPApplyHookHelper helper = SPApplyHookHelper.getInstance();
        if (ENABLE_SP_HOOK && helper.canHook()) {
            Object target = joinPoint.getTarget();
            if (helper.isTargetCLass(target)) {
                // apply() returns nothing, so the boolean from commit() is dropped and null goes
                // back to the join point in place of the call's result.
                helper.apply2Commit(target);
                if (SPApplyHookHelper.DEBUG_LOG) {
                    Log.i(TAG, joinPoint + " committed");
                }
                return null;
            }
        }
        return joinPoint.proceed();
    }
}
