/*
 * Implements ExternalWebViewListener for AbsWebViewActivity: it opens intents, hands the chooser
 * callback to the activity and keeps one shared flag. reportStats is set true at each page start
 * and cleared by a load or SSL error, so it tells whether the current load has failed yet.
 * PageLogger gets a log line each time a page finishes. Touch and title events are taken and
 * nothing is done with them.
 */
package com.game.baseutil.webview.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;

import com.game.baseutil.webview.PageLogger;

/**
 * The web screen's listener: links and downloads that are not web pages go to the apps that
 * handle them, the file chooser answers through the activity's result 3, and a page that loaded
 * without error lets the screen report its stats when it is left.
 */
public class ActivityWebViewClient implements ExternalWebViewListener {
    private final AbsWebViewActivity activity;
    private final PageLogger logger;
    /**
     * Starts false, so before the first page starts there is nothing to report; the field is
     * public.
     */
    public boolean reportStats;

    public ActivityWebViewClient(AbsWebViewActivity activity, PageLogger logger) {
        this.activity = activity;
        this.logger = logger;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // The download is not made in the web view: its URL is sent to whichever app views it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onTouchUp() {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only http, https and file stay in the view, returning false; any other scheme, or a null
        // scheme from a URL without one, is sent out as an ACTION_VIEW intent and returns true.
        String scheme = Uri.parse(url).getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            return false;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new page sets the flag again, so an error on an earlier page does not hold back the
        // stats of this one.
        reportStats = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Passes leaving as false and no stat key, so PageLogger writes only the log line.
        logger.log(url, false, null, null);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // A failed load clears the flag until the next page start sets it again.
        reportStats = false;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // A certificate error counts as a failed load for the stats too.
        reportStats = false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // The activity keeps the callback so that its result for request code 3 can answer the
        // chooser.
        activity.setFilePathCallback(callback);
        activity.startActivityForResult(params.createIntent(), 3);
        // Returning true tells WebView the chooser is handled here, so the stored callback must be
        // given a value later.
        return true;
    }
}
