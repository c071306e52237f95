/*
 * Checks that BrowserActivity's web view hands page alert, confirm and prompt calls through its
 * WebChromeClient to JsDialogHandler. Each call is expected to end in LinkageError, so the test
 * checks which JsResult objects were cancelled between calls instead of clicking dialogs. A second
 * handler, built directly, shows the prompt field's contents.
 */
package com.game.baseutil.webview.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.widget.EditText;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.smartdialer.assist.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JsDialogTest {

    // The page's alert, confirm and prompt reach JsDialogHandler, which first cancels the result
    // still pending from the dialog before. Each then stops where the dialog's click listener
    // class loads: its aspectj method signature is built from a hidden (empty) modifier string.
    @Test
    public void pageDialogsReachJsDialogHandlerAndStopAtTheListenersSignature() {
        BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class, new Intent()).setup().get();
        SystemWebView view = activity.webViewContainer.webView;
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        // The results are built with a null receiver, and Robolectric's shadows record cancel so
        // wasCancelled can be read.
        JsResult alert = new JsResult(null);
        JsResult confirm = new JsResult(null);
        JsPromptResult prompt = new JsPromptResult(null);

        assertThrows(LinkageError.class, () -> chrome.onJsAlert(view, "file:///a.html", "alert", alert));
        // The alert is not cancelled by its own call. Each later call cancels the result of the
        // call before, so confirm cancels the alert, prompt cancels the confirm, and prompt itself
        // stays pending.
        assertFalse(shadowOf(alert).wasCancelled());
        assertThrows(LinkageError.class, () -> chrome.onJsConfirm(view, "file:///a.html", "confirm", confirm));
        assertTrue(shadowOf(alert).wasCancelled());
        assertThrows(LinkageError.class, () -> chrome.onJsPrompt(view, "file:///a.html", "prompt", "", prompt));
        assertTrue(shadowOf(confirm).wasCancelled());
        assertFalse(shadowOf(prompt).wasCancelled());
        // No dialog reached ShadowDialog, so none of the three calls got as far as showing one.
        assertNull(ShadowDialog.getLatestDialog());

        // the prompt's field holds the page's default value before the listener stops it
        JsDialogHandler handler = new JsDialogHandler(activity);
        // The handler's dialog field is already set before showPrompt throws, so its EditText can
        // be read afterwards.
        assertThrows(LinkageError.class, () -> handler.showPrompt(view, "file:///a.html", "prompt", "Ann", prompt));
        assertEquals("Ann", ((EditText) handler.dialog.findViewById(R.id.edit)).getText().toString());
    }
}
