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
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final TDialog val$dialog;

	static
	{
		ajc$preClinit();
	}

	// Join point metadata for the woven onClick
	private static void ajc$preClinit()
	{
		Factory factory = new Factory("DialogUtil.java", com.daltedex.smartdialer.utils.ContentDialogNegativeClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.ContentDialogNegativeClickListener", "android.view.View", "v", "", "void"), 65);
	}

	ContentDialogNegativeClickListener(TDialog dialog)
	{
		val$dialog = dialog;
	}

	static final void onClick_aroundBody0(com.daltedex.smartdialer.utils.ContentDialogNegativeClickListener listener, View view, JoinPoint joinPoint)
	{
		// Runs when the closure passed to TracerAspect is invoked, not straight from onClick.
		listener.val$dialog.dismiss();
	}

	@Override
	public void onClick(View view)
	{
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		// Wraps the click in a closure so TracerAspect's around advice handles it.
		TracerAspect.aspectOf().runAround(new ContentDialogNegativeClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
	}
}
