package com.daltedex.smartdialer.assist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;


import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static BrowserActivity open(String url, CharSequence title) {
        // the extras as the landing page, the quit dialog, About and openPage 201/202 put them
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class);
        intent.putExtra("target_forward_title", title);
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);
        intent.putExtra("target_forward_url", url);
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    @Test
    public void offlineLinkLoadsTheBundledAssetPageUnderItsTitle() throws Exception {
        BrowserActivity activity = open("file:///android_asset/user_agreement.html", "用户协议");

        assertEquals("用户协议", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
        assertEquals("file:///android_asset/user_agreement.html",
                shadowOf(activity.webViewContainer.webView).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("user_agreement.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>用户协议</h1>"));
        }
        try (InputStream in = activity.getAssets().open("privacy_policy.html")) {
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h1>隐私政策</h1>"));
        }
    }
}
