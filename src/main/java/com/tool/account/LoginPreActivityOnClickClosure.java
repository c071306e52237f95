/*
 * Holds the activity, clicked view and join point for TracerAspect.runAround; run unpacks them in
 * that order, calls onClickBody and returns null.
 */
package com.tool.account;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LoginPreActivityOnClickClosure extends AroundClosure {

    public LoginPreActivityOnClickClosure(Object[] state) {
        super(state);
    }


    @Override
    public Object run(Object[] _state) {
        Object[] state = this.state;
        LoginPreActivity.onClickBody((LoginPreActivity) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
