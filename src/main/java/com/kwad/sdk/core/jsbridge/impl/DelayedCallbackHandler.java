/*
 * Runs a supplied task on the main thread in response to a page call, then replies with an empty
 * success. release() drops the task, the stored callback and any queued run.
 */
package com.kwad.sdk.core.jsbridge.impl;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.jsbridge.base.JsApiCallback;
import com.kwad.sdk.core.jsbridge.base.JsApiHandler;

public class DelayedCallbackHandler implements JsApiHandler {

    @Nullable
    private JsApiCallback pendingCallback;

    private DelayedTask task;

    private Handler mainHandler;

    public DelayedCallbackHandler(DelayedTask task) {
        this.task = task;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    @NonNull
    @Override
    public String getApiName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handleCall(String data, @NonNull JsApiCallback callback) {
        // Only the latest callback is stored. The runnable replies through the callback it
        // captured, and it uses this field only as a not-yet-released check after the task has
        // run.
        pendingCallback = callback;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runTask();
                if (pendingCallback != null) {
                    // A null result becomes a success envelope with null data, so the page learns
                    // only that the task ran.
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * After release the task is null, so a run that was already dequeued does nothing and then
     * skips the reply.
     */
    private void runTask() {
        if (task != null) {
            task.execute();
        }
    }

    @Override
    public void release() {
        task = null;
        pendingCallback = null;
        // Passing null removes every queued runnable of this handler, so no task or reply runs
        // after release unless one is already executing.
        mainHandler.removeCallbacksAndMessages(null);
    }

    public interface DelayedTask {
        @MainThread
        void execute();
    }
}
