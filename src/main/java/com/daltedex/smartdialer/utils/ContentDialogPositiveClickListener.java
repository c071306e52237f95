/*
 * Handles the positive button of a dialog whose content is a caller's view. A tap builds a join
 * point from the class-wide static part and packs listener, view and join point into a closure. It
 * then gives that closure to the tracer aspect, so the body in onClickBody runs only when the
 * around advice proceeds; that body calls the caller's listener and dismisses the dialog.
 */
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
	/**
	 * Built once by the static block when the class loads, and shared by the join points of every
	 * instance and every click.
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
		Factory factory = new Factory("DialogUtil.java", ContentDialogPositiveClickListener.class);
		clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.ContentDialogPositiveClickListener", "android.view.View", "v", "", "void"), 56);
	}

	ContentDialogPositiveClickListener(android.view.View.OnClickListener positiveListener, TDialog dialog)
	{
		this.positiveListener = positiveListener;
		this.dialog = dialog;
	}

	static final void onClickBody(ContentDialogPositiveClickListener listener, View view, JoinPoint joinPoint)
	{
		// Dismissal follows the caller's listener and happens even when no listener was passed.
		if (listener.positiveListener != null)
			listener.positiveListener.onClick(view);
		// If the caller's listener throws, this dismiss is never reached and the dialog stays
		// open.
		listener.dialog.dismiss();
	}

	@Override
	public void onClick(View view)
	{
		JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
		// The click body reaches onClickBody only through the closure given to
		// TracerAspect.
		TracerAspect.aspectOf().runAround(new ContentDialogPositiveClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
	}
}
