/*
 * Handles a tap on the cancel-account button. onClick builds a join point for the click and wraps
 * the listener, the view and the join point in CancelAccountClickClosure. It then hands the
 * closure to the tracer aspect, which reaches onClickBody by running the closure. The body posts
 * the cancel request with the current auth token and updates the button, a toast and the activity
 * on the main thread, depending on the answer. The button's enabled state is the only guard
 * against a second request.
 */
package com.daltedex.smartdialer.feedback;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.tool.account.AccountUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Click listener for the cancel button. Each click goes through TracerAspect.runAround before
 * onClickBody runs.
 */
class CancelAccountClickListener implements View.OnClickListener {
    /**
     * Shared by every instance and set only in the static initializer, so each join point of this
     * listener points at the same method signature.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;
    final CancelAccountActivity activity;
    /**
     * Disabled while a request is in flight and re-enabled only on error.
     */
    final TextView btnCancel;

    static {
        // The static part is built once per class load and reused for every click.
        initStaticPart();
    }

    private static void initStaticPart() {
        Factory factory = new Factory("CancelAccountActivity.java", CancelAccountClickListener.class);
        // Describes onClick as a public, void method-execution taking one View named view, tied to
        // the given source file name and position.
        clickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.smartdialer.feedback.CancelAccountClickListener", "android.view.View", "view", "", "void"), 58);
    }

    /**
     * Holds the activity for toasts and finishing, and the button whose enabled state gates repeat
     * taps.
     */
    CancelAccountClickListener(final CancelAccountActivity activity, final TextView textView) {
        this.activity = activity;
        this.btnCancel = textView;
    }

    // body of onClick, run through the tracer aspect
    static final void onClickBody(CancelAccountClickListener self, View view, JoinPoint jp) {
        // Disabled first so repeated taps cannot send duplicate requests while one is in flight.
        self.btnCancel.setEnabled(false);
        // The token is read when the tap is handled. The request runs on the I/O scheduler, and
        // every callback below runs on the main thread, where touching views and finishing the
        // activity is allowed.
        NetHandler.createService(AdService.class).cancelAccount(AccountUtil.getAuthToken()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResponse>() {
            @Override // rx.Observer
            public void onCompleted() {
            }

            @Override // rx.Observer
            public void onError(Throwable e) {
                // On failure the button is re-enabled so the user can retry.
                Toast.makeText(self.activity, "注销账号失败", Toast.LENGTH_SHORT).show();
                self.btnCancel.setEnabled(true);
            }

            @Override // rx.Observer
            public void onNext(BaseResponse baseResponse) {
                // On success the activity finishes and the button stays disabled. onCompleted does
                // nothing.
                Toast.makeText(self.activity, "注销账号成功", Toast.LENGTH_SHORT).show();
                // Finishing here ends the cancel screen; no other state is reset.
                self.activity.finish();
            }
        });
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // The join point captures this listener and the clicked view. The closure carries them to
        // onClickBody when the aspect proceeds.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, view);
        TracerAspect aspect = TracerAspect.aspectOf();
        // The state array's order must match the casts in CancelAccountClickClosure.run; the flag
        // value is passed through to the closure unchanged.
        ProceedingJoinPoint closure = new CancelAccountClickClosure(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648);
        // The click body runs only if the aspect's around advice proceeds.
        aspect.runAround(closure);
    }
}
