// Stand-in for the X5 web view SDK's WebView statics. There is no X5 core here: debugging is
// switched on the system WebView, and no X5 crash information exists.
package com.tencent.smtt.sdk;

import android.content.Context;

public class WebView {

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        android.webkit.WebView.setWebContentsDebuggingEnabled(enabled);
    }

    public static String getCrashExtraMessage(Context context) {
        return "";
    }
}
