package com.daltedex.smartdialer.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that unpacks state as [listener, view, joinPoint] and runs the click body; this order
 * must match the array built in CancelAccountActivity$1.onClick.
 */
public class CancelAccountActivity$1$AjcClosure1 extends AroundClosure
{
	public CancelAccountActivity$1$AjcClosure1(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		Object[] state = this.state;
		CancelAccountActivity$1.onClick_aroundBody0((CancelAccountActivity$1) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
