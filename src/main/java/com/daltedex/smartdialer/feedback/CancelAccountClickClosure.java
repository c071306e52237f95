/*
 * Carries the listener, the clicked view and the join point from
 * CancelAccountClickListener.onClick to its static click body once the tracer aspect proceeds. The
 * three slots are cast by position, so changing their order breaks the cast.
 */
package com.daltedex.smartdialer.feedback;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that unpacks state as [listener, view, joinPoint] and runs the click body; this order
 * must match the array built in CancelAccountClickListener.onClick.
 */
public class CancelAccountClickClosure extends AroundClosure
{
	public CancelAccountClickClosure(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		Object[] state = this.state;
		// Each cast fails with ClassCastException if a slot holds the wrong type.
		CancelAccountClickListener.onClickBody((CancelAccountClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		// The click body is void, so nothing comes back to the proceeding aspect.
		return null;
	}
}
