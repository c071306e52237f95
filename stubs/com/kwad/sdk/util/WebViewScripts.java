// Stand-in for the bundled ad SDK's WebViewScripts: calls a JS function of the page, on the main thread.
package com.kwad.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONObject;

public class WebViewScripts {
    public static void callJsFunction(final WebView webView, String function, String argument) {
        final String script = function + "(" + JSONObject.quote(argument) + ")";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, null);
            }
        });
    }
}
