/*
 * Handles the later button of the crash dialog: it records the current time as the timer start and
 * leaves the crash flag set. A click goes through a join point and a closure handed to the tracer
 * aspect, rather than calling the body directly.
 */
package com.daltedex.smartdialer.utils.debug;

import android.content.DialogInterface;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class CrashLaterClickListener implements DialogInterface.OnClickListener {
    
    private static JoinPoint.StaticPart clickStaticPart = null;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("TCrash.java", CrashLaterClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.debug.CrashLaterClickListener", "android.content.DialogInterface:int", "dialog:which", "", "void"), 123);
    }

    static final void onClickBody(CrashLaterClickListener listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        // Because touchpal_hascrash stays true, the next showCrashDialog call asks again; the
        // stored millis mark when the user put it off.
        PrefUtil.setKey("crash_timer_start_point", System.currentTimeMillis());
    }

    // The click body runs through the tracer aspect's around advice.
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        JoinPoint executionPoint = Factory.makeJP(clickStaticPart, this, this, dialogInterface, org.aspectj.runtime.internal.Conversions.intObject(i));
        TracerAspect.aspectOf().runAround(new CrashLaterClickClosure(new Object[]{this, dialogInterface, org.aspectj.runtime.internal.Conversions.intObject(i), executionPoint}).linkClosureAndJoinPoint(69648));
    }
}
