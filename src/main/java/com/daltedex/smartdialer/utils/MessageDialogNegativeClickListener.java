/*
 * Handles the negative button of a message dialog. A tap makes a join point from the shared static
 * part and wraps listener, view and join point in a closure. It passes that closure to the tracer
 * aspect, whose around advice leads to onClickBody and the dismiss.
 */
package com.daltedex.smartdialer.utils;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.smartdialer.widget.TDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener that only dismisses the captured dialog; no caller listener is involved.
 */
final class MessageDialogNegativeClickListener implements android.view.View.OnClickListener{
	/**
	 * Set once by the static block when the class loads, and reused by every click's join point.
	 */
	private static JoinPoint.StaticPart clickStaticPart = null;
	final TDialog dialog;

	static
	{
		initStaticPart();
	}

	// Join point metadata for the woven onClick
	private static void initStaticPart()
	{
		Factory factory = new Factory("DialogUtil.java", MessageDialogNegativeClickListener.class);
		clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.MessageDialogNegativeClickListener", "android.view.View", "v", "", "void"), 39);
	}

	/**
	 * Holds the dialog it will close; DialogUtil passes in the same dialog this listener is
	 * attached to.
	 */
	MessageDialogNegativeClickListener(TDialog dialog)
	{
		this.dialog = dialog;
	}

	static final void onClickBody(MessageDialogNegativeClickListener listener, View view, JoinPoint joinPoint)
	{
		listener.dialog.dismiss();
	}

	@Override
	public void onClick(View view)
	{
		JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
		// The dismiss goes through TracerAspect's around advice via the closure rather than a
		// direct call.
		TracerAspect.aspectOf().runAround(new MessageDialogNegativeClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
	}
}
