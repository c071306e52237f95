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
	private static JoinPoint.StaticPart ajc$tjp_0 = null;
	final TDialog val$dialog;

	static
	{
		ajc$preClinit();
	}

	// Join point metadata for the woven onClick
	private static void ajc$preClinit()
	{
		Factory factory = new Factory("DialogUtil.java", com.daltedex.smartdialer.utils.MessageDialogNegativeClickListener.class);
		ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.utils.MessageDialogNegativeClickListener", "android.view.View", "v", "", "void"), 39);
	}

	MessageDialogNegativeClickListener(TDialog dialog)
	{
		val$dialog = dialog;
	}

	static final void onClick_aroundBody0(com.daltedex.smartdialer.utils.MessageDialogNegativeClickListener listener, View view, JoinPoint joinPoint)
	{
		listener.val$dialog.dismiss();
	}

	@Override
	public void onClick(View view)
	{
		JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, view);
		// The dismiss goes through TracerAspect's around advice via the closure rather than a
		// direct call.
		TracerAspect.aspectOf().runAround(new MessageDialogNegativeClickClosure(new Object[] { this, view, joinPoint }).linkClosureAndJoinPoint(69648));
	}
}
