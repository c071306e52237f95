/*
 * Handles the single button of the JavaScript alert dialog that JsDialogHandler.showAlert builds.
 * A click is wrapped in a join point and handed to the tracer aspect, whose closure ends in
 * onPositiveClickAdvice. The advice confirms the handler's pending JsResult, clears it, then
 * dismisses the dialog.
 */
package com.game.baseutil.webview.system;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.game.matrix_moneyball.StringDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click handler woven by AspectJ: the click logic runs in onPositiveClickAdvice through the tracer aspect.
class AlertPositiveClickListener implements View.OnClickListener {
    /**
     * Built once in the class initializer and reused by every onClick to make that click's join
     * point.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final JsDialogHandler handler;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory(StringDecoder.decode(""),
                AlertPositiveClickListener.class);
        clickStaticPart = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                "", StringDecoder.decode("")), 53);
    }

    AlertPositiveClickListener(JsDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        TracerAspect.aspectOf().runAround(new AlertPositiveClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onPositiveClickAdvice(AlertPositiveClickListener listener, View view, JoinPoint joinPoint) {
        // The field is nulled before dismissDialog, so the dismiss listener's cancelPendingResult
        // finds nothing to cancel. The null check also means a repeated click only dismisses.
        if (listener.handler.jsResult != null) {
            listener.handler.jsResult.confirm();
            listener.handler.jsResult = null;
        }

        listener.handler.dismissDialog();
    }
}
