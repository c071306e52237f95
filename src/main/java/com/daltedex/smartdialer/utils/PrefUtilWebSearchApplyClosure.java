/*
 * Lets the tracer's around advice run a preferences editor's apply step; the editor and its join
 * point travel in the state array.
 */
package com.daltedex.smartdialer.utils;

import android.content.SharedPreferences;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure that unpacks state as [editor, joinPoint] and runs the apply() call; this order must
 * match the array built in commitEditor.
 */
public class PrefUtilWebSearchApplyClosure extends AroundClosure
{
	public PrefUtilWebSearchApplyClosure(Object[] state)
	{
		super(state);
	}

	@Override
	public Object run(Object[] args)
	{
		Object[] state = this.state;
		// The advice's args are ignored, and run() returns null because the body has no result.
		PrefUtilWebSearch.applyBody((SharedPreferences.Editor)state[0], (JoinPoint) state[1]);
		return null;
	}
}
