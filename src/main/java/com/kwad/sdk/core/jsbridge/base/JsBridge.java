/*
 * Receives calls from page JavaScript through a WebView interface method and parses each JSON call
 * into a request. It dispatches the request to the handler registered under the request's handler
 * name, or to a fallback handler when none matches. The handler's success or error is sent back
 * into the page as a JSON string passed to the JS function named by the request's callback id.
 * Handlers are kept in a map keyed by their API name. release() releases each handler and then
 * sets a flag that makes later replies be dropped instead of sent to the page.
 */
package com.kwad.sdk.core.jsbridge.base;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.log.Logger;
import com.kwad.sdk.util.WebViewScripts;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridge {
    private final Map<String, JsApiHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Answers any request whose handler name has no registered handler, so such a call still gets
     * an error reply when it has a callback id.
     */
    private JsApiHandler defaultHandler = new UnknownApiHandler();
    /**
     * Set only by release(); once true, callJs logs the reply and does not send it.
     */
    private boolean released;
    private WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void callAdBridge(String jsonParam) {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + jsonParam);
        try {
            final JsCallRequest request = new JsCallRequest();
            request.parseJson(new JSONObject(jsonParam));
            JsApiHandler handler = handlers.get(request.handlerName);
            if (handler == null) {
                handler = defaultHandler;
            }
            if (handler != null) {
                JsApiCallback callback;
                // With a callback id, replies are serialized and sent back to the page. Without
                // one, a no-op callback is passed, so handlers can call onSuccess or onError
                // without checking for it.
                if (!TextUtils.isEmpty(request.callbackId)) {
                    callback = new JsApiCallback() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            // Errors travel as a JSON object holding the code and message, not
                            // inside the success envelope.
                            String raw = new JsErrorResponse(errorCode, errorMsg).toJson().toString();
                            callJs(request.callbackId, raw);
                        }

                        @Override
                        public void onSuccess(JsonSerializable result) {
                            // Success data is wrapped with status 1; null data is passed on to the
                            // wrapper as is.
                            String raw = new JsWrappedResult(result).toJson().toString();
                            callJs(request.callbackId, raw);
                        }
                    };
                } else {
                    callback = new JsApiCallback() {
                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }

                        @Override
                        public void onSuccess(JsonSerializable result) {

                        }
                    };
                }
                // Only the method name reaches the handler as its data argument; the callback id
                // stays in the callback closures above.
                handler.handleCall(request.methodName, callback);
            } else {
                Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        } catch (JSONException e) {
            Logger.logThrowable(e);
            Logger.error(StringDecoder.decode(""), StringDecoder.decode("") + e);
        }
    }

    /**
     * Reached only through the callbacks built in callAdBridge. Replies are skipped after release
     * and when the callback id is empty; a null WebView also ends the call silently.
     */
    private void callJs(String callbackId, String result) {
        if (released) {
            Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + result);
            return;
        }
        if (TextUtils.isEmpty(callbackId)) {
            Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + callbackId + StringDecoder.decode("") + result);
        final WebView webView = this.webView;
        if (webView == null) {
            return;
        }
        WebViewScripts.callJsFunction(webView, callbackId, result);
    }

    public void release() {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        // Each handler's release() runs before the flag is set. The map is not cleared, so the
        // handlers stay registered.
        for (Map.Entry<String, JsApiHandler> entry : handlers.entrySet()) {
            JsApiHandler value = entry.getValue();
            if (value != null) {
                value.release();
            }
        }
        released = true;
    }

    public void registerHandler(JsApiHandler handler) {
        if (handler == null || TextUtils.isEmpty(handler.getApiName())) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }
        // A duplicate name is only logged; the put below replaces the earlier handler with the new
        // one.
        if (handlers.containsKey(handler.getApiName())) {
            final String message = StringDecoder.decode("") + handler.getApiName();
            Logger.error(StringDecoder.decode(""), message);
        }
        handlers.put(handler.getApiName(), handler);
    }

}
