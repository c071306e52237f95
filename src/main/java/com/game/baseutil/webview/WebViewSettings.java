/*
 * One static call turns on four WebSettings flags for a web view of the app.
 */
package com.game.baseutil.webview;

import android.app.Activity;
import android.webkit.WebSettings;

/** The settings every app web view gets: scripts and page storage on, pages fit the screen. */
public class WebViewSettings {
    public static void apply(Activity activity, WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport makes the page follow its viewport meta tag, and overview mode zooms out
        // so that the page's full width fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
