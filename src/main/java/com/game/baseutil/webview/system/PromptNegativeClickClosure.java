/*
 * Run by AspectJ when the around advice proceeds: the listener, view and join point are read from
 * state in that order and passed to the static onPromptCancelAdvice. Run's args are not read.
 */
package com.game.baseutil.webview.system;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs PromptNegativeClickListener's click body; state is [listener, view, joinPoint] as the listener builds it. */
class PromptNegativeClickClosure extends AroundClosure {
    PromptNegativeClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The result is always null; a state array in another order fails here with
        // ClassCastException.
        PromptNegativeClickListener.onPromptCancelAdvice((PromptNegativeClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
