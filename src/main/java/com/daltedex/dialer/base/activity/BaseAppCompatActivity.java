/*
 * Same foreground timing and EdenActive reporting as the plain activity base, on
 * AppCompatActivity. It adds a TAG for logging. onDestroy also tears down Glide's request manager
 * for this activity before the shared cleanup.
 */
package com.daltedex.dialer.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.AppUtils;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.eden.EdenActive;
import com.game.matrix_moneyball.StringDecoder;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

@Deprecated
public class BaseAppCompatActivity extends AppCompatActivity {
    /**
     * Simple class name of the concrete subclass, not of the base, because getClass() is resolved
     * at runtime.
     */
    protected final String TAG = getClass().getSimpleName();

    private int mStartSeconds;

    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
        EdenActive.activeIn(getClass().getName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(StringDecoder.decode(""), getClass().getName());
        // Seconds since the last onResume. For example, a resume at 500 s and a pause at 530 s
        // give 30.
        map.put(StringDecoder.decode(""), (int) (System.currentTimeMillis() / 1000) - mStartSeconds);
        StatRecorder.record(StringDecoder.decode(""), map);
        EdenActive.activeOut(getClass().getName());
    }

    @Override
    protected void onDestroy() {
        // Glide.with rejects a destroyed activity and must run on the main thread. The guard skips
        // the Glide teardown when either condition fails.
        if (Util.isOnMainThread() && !isDestroyed()) {
            TLog.d(TAG, getClass().getSimpleName() + StringDecoder.decode(""));
            Glide.with(this).onDestroy();
        }

        // Cleanup runs before super.onDestroy, so the input-method fix and subscription clearing
        // still see a live activity.
        AppUtils.fixInputMethodManagerLeak(this);
        mCompositeSubscription.clear();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An IllegalStateException from the back handling is logged, and finish() is tried
        // instead; a failing finish() is ignored.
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

}
