/*
 * Unit-tests the individual JS API handlers by calling handleCall directly with a Recorder
 * callback, outside any bridge or WebView. Each handler reads what it needs from the shared
 * JsHostContext. setUp fills that context with a blank AdTemplate and a plain View, after
 * initialising the SDK with a minimal config. The Recorder keeps every answer in order, so a test
 * can check both how many answers came and what they were.
 */
package com.kwad.sdk.core.jsbridge.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.core.JsonSerializable;
import com.kwad.sdk.core.download.helper.DownloadInfo;
import com.kwad.sdk.core.jsbridge.JsHostContext;
import com.kwad.sdk.core.jsbridge.base.JsApiCallback;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsApiHandlersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final JsHostContext host = new JsHostContext();
    private final Recorder callback = new Recorder();

    /**
     * Error and success answers share one list: an error becomes its Integer code, and a success
     * is stored as the object passed, even when that object is null.
     */
    static class Recorder implements JsApiCallback {
        final List<Object> answers = new ArrayList<>();

        @Override
        public void onError(int errorCode, String errorMsg) {
            // Only the code is kept and the message is dropped, so tests can check error codes but
            // not error texts.
            answers.add(errorCode);
        }

        @Override
        public void onSuccess(JsonSerializable result) {
            answers.add(result);
        }
    }

    @Before
    public void setUp() {
        KsAdSDK.init(context, new SdkConfig.Builder().appId("1").appName("app").showNotification(true).build());
        host.adTemplate = new AdTemplate();
        host.view = new View(context);
    }

    /**
     * Fails unless exactly one answer arrived, then turns it into JSON; an Integer error fails the
     * cast, and a null success fails the toJson call.
     */
    private JSONObject answerJson() {
        assertEquals(1, callback.answers.size());
        return ((JsonSerializable) callback.answers.get(0)).toJson();
    }

    @Test
    public void adTypeHandlerAnswersTheAdType() throws Exception {
        host.adType = 3;
        new AdTypeHandler(host).handleCall("", callback);
        // The ad type set on the host comes back unchanged: 3 in, 3 out.
        assertEquals(3, answerJson().getInt(""));
    }

    @Test
    public void adTypeHandlerWithoutAnAdAnswersAnError() {
        host.adTemplate = null;
        new AdTypeHandler(host).handleCall("", callback);
        // With no ad template, the handler answers with the single error code -1 and no success.
        assertEquals(List.of(-1), callback.answers);
    }

    @Test
    public void delayedCallbackHandlerRunsItsTaskOnTheMainThreadThenAnswers() {
        List<String> ran = new ArrayList<>();
        // The task is posted rather than run inline, so nothing has run or been answered when
        // handleCall returns.
        new DelayedCallbackHandler(() -> ran.add("task")).handleCall("", callback);
        assertTrue(callback.answers.isEmpty());

        // Running the main looper runs the task, followed by a success answer with a null result.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("task"), ran);
        assertEquals(1, callback.answers.size());
        // The answer is null, so answerJson would fail here; the list is read directly instead.
        assertNull(callback.answers.get(0));
    }

    // Stopped by a hidden string: ViewUtils.getScreenWidth asks getSystemService("") for the window manager.
    @Test
    public void deviceInfoHandlerStopsAtTheScreenWidth() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> new DeviceInfoHandler().handleCall("", callback));
        // The top stack frame is getScreenWidth, so the failure is raised there and not in the
        // handler itself.
        assertEquals("getScreenWidth", e.getStackTrace()[0].getMethodName());
        // The exception escapes before any answer is given, so the caller gets neither a success
        // nor an error.
        assertTrue(callback.answers.isEmpty());
    }

    @Test
    public void downloadApiHandlerStartsTheDownloadAndAnswers() {
        List<String> started = new ArrayList<>();
        // Unlike the delayed handler, the start runnable runs inline, before handleCall returns,
        // and the answer is a null success.
        new DownloadApiHandler(host, new DownloadInfo(), () -> started.add("start")).handleCall("", callback);
        assertEquals(List.of("start"), started);
        assertEquals(1, callback.answers.size());
        assertNull(callback.answers.get(0));
    }

    @Test
    public void screenSizeHandlerAnswersTheHostViewSize() {
        // Laying out the view gives it a size of 120 by 80 without attaching it to a window.
        host.view.layout(0, 0, 120, 80);
        new ScreenSizeHandler(host).handleCall("", callback);
        ScreenSizeHandler.ScreenSize size = (ScreenSizeHandler.ScreenSize) callback.answers.get(0);
        assertEquals(120, size.width);
        assertEquals(80, size.height);
        // Width and height serialise under one key, so the JSON keeps the value written later, the
        // height of 80, not the width of 120.
        assertEquals(80, answerJson().optInt(""));
    }

    @Test
    public void templateListHandlerAnswersTheAdsOriginalJson() throws Exception {
        host.adTemplate.mOriginJString = "{\"id\":5}";
        new TemplateListHandler(host).handleCall("", callback);
        // The original JSON string is parsed and becomes the first element of an array, so id 5 is
        // read back from index 0.
        assertEquals(5, answerJson().getJSONArray("").getJSONObject(0).getInt("id"));
    }
}
