/*
 * Handles the ignore button of the crash dialog by clearing the stored crash flag and the
 * later-timer. A click builds a join point from the class's static part, with the button index
 * boxed. The body then runs through the tracer aspect by way of a closure.
 */
package com.daltedex.smartdialer.utils.debug;

import android.content.DialogInterface;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class CrashIgnoreClickListener implements DialogInterface.OnClickListener {
    
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("TCrash.java", CrashIgnoreClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.debug.CrashIgnoreClickListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 116);
    }

    static final void onClickBody(CrashIgnoreClickListener listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        // Clearing the flag stops showCrashDialog from asking again until a new crash sets it. The
        // timer goes back to zero, just as it does after a send.
        PrefUtil.setKey("touchpal_hascrash", false);
        PrefUtil.setKey("crash_timer_start_point", 0L);
    }

    // The click body runs through the tracer aspect's around advice.
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        JoinPoint executionPoint = Factory.makeJP(clickStaticPart, this, this, dialogInterface, org.aspectj.runtime.internal.Conversions.intObject(i));
        TracerAspect.aspectOf().runAround(new CrashIgnoreClickClosure(new Object[]{this, dialogInterface, org.aspectj.runtime.internal.Conversions.intObject(i), executionPoint}).linkClosureAndJoinPoint(69648));
    }
}
