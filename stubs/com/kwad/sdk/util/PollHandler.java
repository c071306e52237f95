// Stand-in for the bundled ad SDK's PollHandler: a main-thread Handler that hands each message to its callback.
package com.kwad.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PollHandler extends Handler {
    private final Callback callback;

    public PollHandler(Callback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        callback.handleMessage(msg);
    }

    public interface Callback {
        void handleMessage(Message msg);
    }
}
