package com.daltedex.smartdialer.utils;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that unpacks state as [listener, view, joinPoint] and runs the click body; this order
 * must match the array built in DialogUtil$2.onClick.
 */
public class DialogUtil$2$AjcClosure1 extends AroundClosure
{
	public DialogUtil$2$AjcClosure1(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		Object[] state = this.state;
		DialogUtil$2.onClick_aroundBody0((DialogUtil$2) state[0], (View) state[1], (JoinPoint) state[2]);
		return null;
	}
}
