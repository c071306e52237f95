package com.daltedex.smartdialer.utils;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.smartdialer.widget.TDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that calls the caller's positive listener when present, then dismisses the
 * captured dialog.
 */
final class ContentDialogPositiveClickListener implements android.view.View.OnClickListener{
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final android.view.View.OnClickListener val$positiveListener;
	final TDialog val$dialog;

	static
	{
		ajc$preClinit();
	}

	// Join point metadata for the woven onClick
	private static void ajc$preClinit()
	{
		Factory factory = new Factory("DialogUtil.java", com.daltedex.smartdialer.utils.ContentDialogPositiveClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.ContentDialogPositiveClickListener", "android.view.View", "v", "", "void"), 56);
	}

	ContentDialogPositiveClickListener(android.view.View.OnClickListener positiveListener, TDialog dialog)
	{
		val$positiveListener = positiveListener;
		val$dialog = dialog;
	}

	static final void onClick_aroundBody0(com.daltedex.smartdialer.utils.ContentDialogPositiveClickListener listener, View view, JoinPoint joinPoint)
	{
		// Dismissal follows the caller's listener and happens even when no listener was passed.
		if (listener.val$positiveListener != null)
			listener.val$positiveListener.onClick(view);
		listener.val$dialog.dismiss();
	}

	@Override
	public void onClick(View view)
	{
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		// The click body reaches onClick_aroundBody0 only through the closure given to
		// TracerAspect.
		TracerAspect.aspectOf().runAround(new ContentDialogPositiveClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
	}
}
