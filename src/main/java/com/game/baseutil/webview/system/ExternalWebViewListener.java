/*
 * The methods take the same arguments as the WebViewClient, WebChromeClient and DownloadListener
 * callbacks of the platform, with onTouchUp added. ActivityWebViewClient is the implementation in
 * this code.
 */
package com.game.baseutil.webview.system;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient.FileChooserParams;
import android.webkit.WebView;

/** The screen's part in what SystemWebView's clients receive. */
public interface ExternalWebViewListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);

    void onTouchUp();

    /**
     * Returning true means the screen has taken the URL and the web view does not load it; false
     * lets the web view load it.
     */
    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    void onReceivedTitle(WebView view, String title);

    /**
     * Returning true claims the file chooser, and the callback must then be given a value, even
     * null, when the choice ends.
     */
    boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params);
}
