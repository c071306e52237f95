/*
 * Carries the ignore button's listener, dialog, boxed button index and join point into the
 * tracer's around advice. run() unboxes the index with Conversions.intValue and calls
 * CrashIgnoreClickListener.onClickBody, ignoring the advice's own arguments.
 */
package com.daltedex.smartdialer.utils.debug;

import android.content.DialogInterface;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Closure that unpacks state as [listener, dialog, which, joinPoint] and runs the click body; this
 * order must match the array built in CrashIgnoreClickListener.onClick.
 */
public class CrashIgnoreClickClosure extends AroundClosure
{
	public CrashIgnoreClickClosure(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		Object[] state = this.state;
		CrashIgnoreClickListener.onClickBody((CrashIgnoreClickListener) state[0], (DialogInterface) state[1], Conversions.intValue(state[2]), (JoinPoint) state[3]);
		return null;
	}
}
