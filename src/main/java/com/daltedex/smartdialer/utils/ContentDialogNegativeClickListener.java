/*
 * onClick builds a join point for the click, wraps the listener, the view and the join point in
 * ContentDialogNegativeClickClosure and hands it to the tracer aspect. The dialog is dismissed
 * only when the aspect runs the closure.
 */
package com.daltedex.smartdialer.utils;

import android.view.View;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.smartdialer.widget.TDialog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Click listener whose only effect is dismissing the captured dialog.
 */
final class ContentDialogNegativeClickListener implements android.view.View.OnClickListener{
	/**
	 * Set once in the static initializer and shared by every instance of this listener.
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
		Factory factory = new Factory("DialogUtil.java", ContentDialogNegativeClickListener.class);
		// Describes onClick as a public, void method-execution taking one View named v, tied to
		// the given source file name and position.
		clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.ContentDialogNegativeClickListener", "android.view.View", "v", "", "void"), 65);
	}

	/**
	 * The dialog is held for the listener's lifetime and is the only thing the click acts on.
	 */
	ContentDialogNegativeClickListener(TDialog dialog)
	{
		this.dialog = dialog;
	}

	static final void onClickBody(ContentDialogNegativeClickListener listener, View view, JoinPoint joinPoint)
	{
		// Runs when the closure passed to TracerAspect is invoked, not straight from onClick.
		listener.dialog.dismiss();
	}

	@Override
	public void onClick(View view)
	{
		// The join point records this listener as both this and target, with the view as its
		// argument.
		JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
		// Wraps the click in a closure so TracerAspect's around advice handles it.
		TracerAspect.aspectOf().runAround(new ContentDialogNegativeClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
	}
}
