/*
 * Handles the positive button of a message dialog. A tap builds a join point from the class-wide
 * static part and packs listener, view and join point into a closure for the tracer aspect. The
 * body in onClickBody runs only when that advice proceeds; it calls the caller's listener first
 * and then dismisses the dialog.
 */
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
	/**
	 * Built once by the static block when the class loads, and shared by all instances' join
	 * points.
	 */
	private static JoinPoint.StaticPart clickStaticPart = null;
	final android.view.View.OnClickListener positiveListener;
	final TDialog dialog;

	static
	{
		initStaticPart();
	}

	// Join point metadata for the woven onClick
	private static void initStaticPart()
	{
		Factory factory = new Factory("DialogUtil.java", MessageDialogPositiveClickListener.class);
		clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.MessageDialogPositiveClickListener", "android.view.View", "v", "", "void"), 30);
	}

	MessageDialogPositiveClickListener(android.view.View.OnClickListener positiveListener, TDialog dialog)
	{
		this.positiveListener = positiveListener;
		this.dialog = dialog;
	}

	static final void onClickBody(MessageDialogPositiveClickListener listener, View view, JoinPoint joinPoint)
	{
		// A null positive listener is allowed; the dialog is still dismissed.
		if (listener.positiveListener != null)
			listener.positiveListener.onClick(view);
		// A throwing caller listener skips this dismiss, which leaves the dialog open.
		listener.dialog.dismiss();
	}

	@Override
	public void onClick(View view)
	{
		// This listener serves as both the executing object and the target, and view is the single
		// argument.
		JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
		// The click body in onClickBody is handed to TracerAspect as a closure rather than
		// called directly.
		TracerAspect.aspectOf().runAround(new MessageDialogPositiveClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
	}
}
