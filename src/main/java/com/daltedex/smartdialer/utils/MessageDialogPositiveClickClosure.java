/*
 * Carries a positive-click listener, its view and its join point into the tracer's around advice.
 * run() ignores the advice's own arguments and calls
 * MessageDialogPositiveClickListener.onClickBody with the captured values.
 */
package com.daltedex.smartdialer.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that unpacks state as [listener, view, joinPoint] and runs the click body; this order
 * must match the array built in MessageDialogPositiveClickListener.onClick.
 */
public class MessageDialogPositiveClickClosure extends AroundClosure
{
	public MessageDialogPositiveClickClosure(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		Object[] state = this.state;
		MessageDialogPositiveClickListener.onClickBody((MessageDialogPositiveClickListener) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
