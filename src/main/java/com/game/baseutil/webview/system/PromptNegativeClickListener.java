/*
 * Handles the cancel button of the JavaScript prompt dialog from JsDialogHandler.showPrompt.
 * onClick makes a join point from the static part created in the class initializer and passes it
 * to the tracer aspect, whose closure reaches onPromptCancelAdvice. The advice calls the shared
 * handler's cancelPendingResult, which cancels any remaining JsPromptResult and dismisses the
 * dialog.
 */
package com.game.baseutil.webview.system;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.game.matrix_moneyball.StringDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click handler woven by AspectJ: the click logic runs in onPromptCancelAdvice through the tracer aspect.
class PromptNegativeClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final JsDialogHandler handler;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory(StringDecoder.decode(""),
                PromptNegativeClickListener.class);
        clickStaticPart = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                "", StringDecoder.decode("")), 123);
    }

    PromptNegativeClickListener(JsDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        TracerAspect.aspectOf().runAround(new PromptNegativeClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onPromptCancelAdvice(PromptNegativeClickListener listener, View view, JoinPoint joinPoint) {
        // This matches the dismiss listener, so pressing cancel and closing the dialog any other
        // way give the page the same cancelled answer.
        listener.handler.cancelPendingResult();
    }
}
