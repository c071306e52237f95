/*
 * When the around advice proceeds, AspectJ calls run. It takes the listener, view and join point
 * from the stored state, not from run's args, and calls the static onPositiveClickAdvice. The
 * result is always null.
 */
package com.game.baseutil.webview.system;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/** Runs AlertPositiveClickListener's click body; state is [listener, view, joinPoint] as the listener builds it. */
class AlertPositiveClickClosure extends AroundClosure {
    AlertPositiveClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // The casts need the state in exactly this order; any other order fails with
        // ClassCastException.
        AlertPositiveClickListener.onPositiveClickAdvice((AlertPositiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
