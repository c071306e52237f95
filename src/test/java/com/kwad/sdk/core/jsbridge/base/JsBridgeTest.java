/*
 * Tests JsBridge against a Robolectric WebView. A request goes to callAdBridge as JSON text, is
 * dispatched to a registered handler by name, and the answer is written back as a JavaScript call
 * that the test reads from the shadow. Replies reach the page only after the main looper runs, so
 * every check goes through answer(). The cases are an SDK handler that is refused, a custom
 * handler, and a released bridge.
 */
package com.kwad.sdk.core.jsbridge.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import org.robolectric.RuntimeEnvironment;

import com.kwad.sdk.core.jsbridge.JsHostContext;
import com.kwad.sdk.core.jsbridge.impl.AdTypeHandler;
import com.kwad.sdk.core.response.model.AdTemplate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// With hidden strings every JSON key is "", so a request's handler, data and callback id are one value.
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        bridge = new JsBridge(webView);
    }

    /**
     * Idles the main looper first, since the reply only shows after it runs, then returns the last
     * script the WebView evaluated, or null if none was.
     */
    private String answer() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void sdkHandlerIsRefusedAndTheCallGetsTheUnknownApiError() {
        JsHostContext host = new JsHostContext();
        host.adTemplate = new AdTemplate();
        // Registering AdTypeHandler does not make it callable: the call below gets the error reply
        // instead of an ad type.
        bridge.registerHandler(new AdTypeHandler(host));

        bridge.callAdBridge("{\"\":\"cb\"}");

        // The reply calls the callback id "cb" with a quoted JSON string, and that string's one
        // entry has an empty value.
        assertEquals("cb(\"{\\\"\\\":\\\"\\\"}\")", answer());
    }

    @Test
    public void registeredHandlerAnswersThroughTheCallback() {
        bridge.registerHandler(new JsApiHandler() {
            @NonNull
            @Override
            public String getApiName() {
                return "api";
            }

            @Override
            public void handleCall(String data, @NonNull JsApiCallback callback) {
                // Echoes the request data inside a JsErrorResponse, so the reply shows what the
                // handler received.
                callback.onSuccess(new JsErrorResponse(7, data));
            }

            @Override
            public void release() {
            }
        });

        bridge.callAdBridge("{\"\":\"api\"}");

        // The handler received the whole request object as its data, and the reply went to the
        // callback named by that same value, api.
        assertEquals("api(\"{\\\"\\\":{\\\"\\\":\\\"api\\\"}}\")", answer());
    }

    @Test
    public void noAnswerReachesThePageAfterRelease() {
        // After release the bridge drops calls, so no script is evaluated at all.
        bridge.release();
        bridge.callAdBridge("{\"\":\"cb\"}");
        assertNull(answer());
    }
}
