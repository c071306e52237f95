// Stand-in for WeChat sign-in (the WeChat app and its open SDK's authorization). The real one
// opens WeChat, where the user agrees, and hands back a one-time auth code. Here the "user" agrees
// unless a test's own call says otherwise; the code is made locally and handed back on the main
// thread, as WeChat's answer arrives there.
package com.tencent.mm.opensdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public final class WeixinSignIn {
    /** Whether the user agrees in WeChat. */
    public static volatile boolean userAgrees = true;

    public interface Callback {
        /** The auth code, or null when the user did not agree. */
        void onAuthResult(String authCode);
    }

    private WeixinSignIn() {
    }

    public static void authorize(Context context, String appId, Callback callback) {
        String code = userAgrees ? "wx-" + (TextUtils.isEmpty(appId) ? "" : appId + "-") + UUID.randomUUID() : null;
        new Handler(Looper.getMainLooper()).post(() -> callback.onAuthResult(code));
    }
}
