/*
 * Drives a BrowserActivity in Robolectric through the branches of its web view: back navigation,
 * load errors, links that are not web pages, and the file chooser. Each test takes the client
 * objects the activity installed on its SystemWebView from the view's shadow. It calls their
 * callbacks directly, as the WebView would, then checks the activity's views, flags and started
 * intents. JUnit makes a new test instance per method, so the field initialisers build a fresh
 * activity each time, and history, error state and pending results never carry over between tests.
 */
package com.game.baseutil.webview.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.daltedex.smartdialer.assist.BrowserActivity;
import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebPageBranchesTest {
    /**
     * setup() runs create, start and resume, so the web view and its clients exist before any test
     * body runs; the starting address is passed under the target_forward_url extra.
     */
    private final BrowserActivity activity = Robolectric.buildActivity(BrowserActivity.class,
            new Intent().putExtra("target_forward_url", "https://pages.example/a.html")).setup().get();
    /**
     * Read straight from the activity's container field; this is the same view whose shadow
     * records history, clients and goBack calls.
     */
    private final SystemWebView view = activity.webViewContainer.webView;

    @Test
    public void backGoesThroughThePageHistoryBeforeLeaving() {
        // With two history entries, the first back press can step back once; the second finds
        // nothing left to go back to.
        shadowOf(view).pushEntryToHistory("https://pages.example/a.html");
        shadowOf(view).pushEntryToHistory("https://pages.example/b.html");

        // The first press is spent on goBack, counted by the shadow, and the activity stays open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedPageShowsTheErrorTextUntilTheNextPageStarts() {
        WebViewClient client = shadowOf(view).getWebViewClient();
        View error = activity.findViewById(R.id.web_error);

        // The error arrives before onPageFinished, and the finished callback does not clear it:
        // the error view stays visible and reportStats stays off.
        client.onReceivedError(view, -2, "offline", "https://pages.example/a.html");
        client.onPageFinished(view, "https://pages.example/a.html");
        // Visibility is read only after the main looper has run its queued work.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertFalse(activity.activityWebViewClient.reportStats);

        // Starting another page resets the error state: the error view is hidden again and
        // reportStats goes back to true.
        client.onPageStarted(view, "https://pages.example/b.html", null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(activity.activityWebViewClient.reportStats);
    }

    @Test
    public void linksThatAreNotWebPagesGoToTheirApp() {
        WebViewClient client = shadowOf(view).getWebViewClient();

        // An https link returns false, which leaves the WebView to load it itself; no activity is
        // started for it, so the next started activity below belongs to the tel link.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://pages.example/c.html"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:10086"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("tel:10086"), started.getData());
    }

    @Test
    public void chosenFileReachesThePageThroughResultThree() {
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        final Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> chosen[0] = value;

        // A minimal FileChooserParams whose createIntent gives a GET_CONTENT intent; the other
        // getters return empty values.
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT); }
        };
        assertTrue(chrome.onShowFileChooser(view, callback, params));
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for result with request code 3, and the result is matched back to
        // the page by that code.
        assertEquals(3, request.requestCode);
        Uri file = Uri.parse("content://files/1");
        // receiveResult sends the intent back as the activity result, and the data Uri reaches the
        // callback wrapped in a one-element array.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[]{file}, chosen[0]);

        // a cancelled chooser hands the page null, not an array holding null
        chrome.onShowFileChooser(view, callback, params);
        // Showing the chooser again registers the same callback for the next result.
        request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        // chosen[0] still held the first array, so null here proves the cancel path called the
        // callback with null.
        assertNull(chosen[0]);
    }
}
