package com.daltedex.smartdialer.utils;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.smartdialer.widget.TDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that runs the caller's positive listener, if one was given, and then dismisses
 * the captured dialog.
 */
final class MessageDialogPositiveClickListener implements android.view.View.OnClickListener{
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
		Factory factory = new Factory("DialogUtil.java", com.daltedex.smartdialer.utils.MessageDialogPositiveClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.MessageDialogPositiveClickListener", "android.view.View", "v", "", "void"), 30);
	}

	MessageDialogPositiveClickListener(android.view.View.OnClickListener positiveListener, TDialog dialog)
	{
		val$positiveListener = positiveListener;
		val$dialog = dialog;
	}

	static final void onClick_aroundBody0(com.daltedex.smartdialer.utils.MessageDialogPositiveClickListener listener, View view, JoinPoint joinPoint)
	{
		// A null positive listener is allowed; the dialog is still dismissed.
		if (listener.val$positiveListener != null)
			listener.val$positiveListener.onClick(view);
		listener.val$dialog.dismiss();
	}

	@Override
	public void onClick(View view)
	{
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		// The click body in onClick_aroundBody0 is handed to TracerAspect as a closure rather than
		// called directly.
		TracerAspect.aspectOf().runAround(new MessageDialogPositiveClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
	}
}
