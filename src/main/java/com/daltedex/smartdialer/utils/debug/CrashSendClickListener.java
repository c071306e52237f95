/*
 * Handles the send button of the crash dialog: it opens the email chooser with the crash subject,
 * then clears the crash flag and timer. The context captured at construction is used for the
 * intent. The body runs only through the closure given to the tracer aspect.
 */
package com.daltedex.smartdialer.utils.debug;

import android.content.Context;
import android.content.DialogInterface;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.dialer.base.pref.PrefUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

final class CrashSendClickListener implements DialogInterface.OnClickListener {
    
    private static JoinPoint.StaticPart clickStaticPart = null;
    /**
     * The context passed in by showCrashDialog. It is used to start the chooser, so it must still
     * be usable at click time.
     */
    final Context ctx;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("TCrash.java", CrashSendClickListener.class);
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.debug.CrashSendClickListener", "android.content.DialogInterface:int", "dialog:whichButton", "", "void"), 108);
    }

    CrashSendClickListener(Context context) {
        this.ctx = context;
    }

    static final void onClickBody(CrashSendClickListener listener, DialogInterface dialogInterface, int i, JoinPoint joinPoint) {
        // If starting the chooser throws, the flag and timer are not cleared, so the dialog comes
        // back next time.
        TCrash.sendCrashByEmail(listener.ctx);
        PrefUtil.setKey("touchpal_hascrash", false);
        PrefUtil.setKey("crash_timer_start_point", 0L);
    }

    // The click body runs through the tracer aspect's around advice.
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        JoinPoint executionPoint = Factory.makeJP(clickStaticPart, this, this, dialogInterface, org.aspectj.runtime.internal.Conversions.intObject(i));
        TracerAspect.aspectOf().runAround(new CrashSendClickClosure(new Object[]{this, dialogInterface, org.aspectj.runtime.internal.Conversions.intObject(i), executionPoint}).linkClosureAndJoinPoint(69648));
    }
}
