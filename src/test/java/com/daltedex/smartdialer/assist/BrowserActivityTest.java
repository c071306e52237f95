/*
 * Opens BrowserActivity the way a user does, by tapping a clickable span in the
 * ConfirmQuitDialog's privacy text, then checks the title and the URL its WebView loaded. openLink
 * shows the dialog over a plain host activity and clicks the chosen span. It then builds the
 * started intent into a fully set-up BrowserActivity. With no active network, the agreement page
 * comes from the bundled asset; with the default network, the privacy link loads the remote
 * address held in resources.
 */
package com.daltedex.smartdialer.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.smartdialer.startup.ConfirmQuitDialog;
import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    /**
     * Built as a field, so each test gets a fresh resumed host.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    // Taps link number `link` of the consent dialog and opens the BrowserActivity it starts.
    private BrowserActivity openLink(int link) {
        TestAdapter.install(host.getApplicationContext(), null);
        ConfirmQuitDialog dialog = new ConfirmQuitDialog(host, v -> { });
        dialog.show();
        TextView text = dialog.findViewById(R.id.tv_privacy_and_agreement_v4);
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        // Index 0 leads to the agreement page and index 1 to the privacy page, as the two tests
        // assert.
        spans[link].onClick(text);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
    }

    private String title(BrowserActivity activity) {
        return ((TextView) activity.findViewById(R.id.web_title)).getText().toString();
    }

    @Test
    public void offlineLinkLoadsTheBundledAssetPageUnderItsTitle() throws Exception {
        // Null network info is set before the link is tapped, so BrowserActivity starts with no
        // active network.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BrowserActivity activity = openLink(0);

        assertEquals(host.getString(R.string.separate_agreement_statement), title(activity));
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf(activity.webViewContainer.webView).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("user_agreement.html")) {
            // The \A delimiter makes Scanner return the whole stream as one token. Both bundled
            // pages are checked for their headings.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>用户协议</h1>"));
        }
        try (InputStream in = activity.getAssets().open("privacy_policy.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>隐私政策</h1>"));
        }
    }

    @Test
    public void onlineLinkLoadsTheRemotePage() {
        BrowserActivity activity = openLink(1);

        assertEquals(host.getString(R.string.separate_privacy_statement), title(activity));
        assertEquals(host.getString(R.string.separate_statement_new_link),
                shadowOf(activity.webViewContainer.webView).getLastLoadedUrl());
    }
}
