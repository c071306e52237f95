/*
 * Handles the OK button of the JavaScript prompt dialog from JsDialogHandler.showPrompt. Each
 * click is wrapped in a join point and run through the tracer aspect, whose closure calls
 * onPromptConfirmAdvice. The advice sends the EditText's current text back as the prompt's answer,
 * clears the handler's pending result and dismisses the dialog.
 */
package com.game.baseutil.webview.system;

import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.EditText;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.game.matrix_moneyball.StringDecoder;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

// Click handler woven by AspectJ: the click logic runs in onPromptConfirmAdvice through the tracer aspect.
class PromptPositiveClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickStaticPart = null;
    final JsDialogHandler handler;
    /**
     * The prompt's input field, read only at click time, so the answer is whatever the user typed
     * starting from defaultValue.
     */
    final EditText editText;

    static {
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory(StringDecoder.decode(""),
                PromptPositiveClickListener.class);
        clickStaticPart = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""), StringDecoder.decode(""),
                "", StringDecoder.decode("")), 113);
    }

    PromptPositiveClickListener(JsDialogHandler handler, EditText editText) {
        this.handler = handler;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        TracerAspect.aspectOf().runAround(new PromptPositiveClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    static final void onPromptConfirmAdvice(PromptPositiveClickListener listener, View view, JoinPoint joinPoint) {
        // The cast reaches confirm(String), which carries the typed text. Nulling before
        // dismissDialog keeps the dismiss listener from cancelling the answer already sent.
        if (listener.handler.jsResult != null) {
            ((JsPromptResult) listener.handler.jsResult).confirm(listener.editText.getText().toString());
            listener.handler.jsResult = null;
        }

        listener.handler.dismissDialog();
    }
}
