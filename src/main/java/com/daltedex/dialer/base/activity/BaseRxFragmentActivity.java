/*
 * Applies the same foreground timing, EdenActive reporting and back-press fallback to activities
 * built on RxFragmentActivity. That superclass supplies lifecycle-bound stream transformers.
 * mCompositeSubscription separately holds rx.Subscription objects that are cleared in onDestroy.
 * Exceptions from EdenActive are logged rather than propagated.
 */
package com.daltedex.dialer.base.activity;

import android.os.Bundle;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.eden.EdenActive;
import com.game.matrix_moneyball.StringDecoder;
import com.trello.rxlifecycle3.components.support.RxFragmentActivity;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseRxFragmentActivity extends RxFragmentActivity {

    private int mStartSeconds;

    /**
     * Holds the runtime subclass's simple name for log tags.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Holds rx.Subscription objects, separate from the lifecycle binding the superclass offers for
     * its own streams. Only this composite is cleared explicitly here.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stored before the guarded EdenActive call, so a failure there does not affect the
        // duration sent in onPause.
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
        try {
            EdenActive.activeIn(getClass().getName());
        } catch (Exception e) {
            TLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecoder.decode(""), getClass().getName());
        // Elapsed whole seconds since onResume; for example, a resume at 100 s and a pause at 160
        // s give 60.
        map.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
        StatRecorder.record(StringDecoder.decode(""), map);
        // Failures of activeOut are logged with the exception message and do not interrupt
        // pausing.
        try {
            EdenActive.activeOut(getClass().getName());
        } catch (Exception e) {
            TLog.e(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public void onBackPressed() {
        // Falls back to finish() when the framework throws IllegalStateException, swallowing any
        // error from finish().
        try {
            super.onBackPressed();
        } catch (IllegalStateException e) {
            TLog.printStackTrace(e);
            try {
                finish();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The input-method fix and subscription clearing run before the superclass destroys the
        // activity.
        AppUtils.fixInputMethodManagerLeak(this);
        mCompositeSubscription.clear();

        super.onDestroy();
    }
}
