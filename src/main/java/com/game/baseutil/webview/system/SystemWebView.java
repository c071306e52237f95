/*
 * Runs a web view with its own page and chrome clients and passes page events to an optional
 * external listener and a PageLoadListener. initialize must run first: it stores the Handler that
 * the page callbacks post to and installs both clients. Each page start resets the load state,
 * starts a 20-second timeout, posts message 0 and blocks network images. Finishing a page cancels
 * the timeout and posts 1 for an error page or 2 otherwise. Error callbacks and the timeout record
 * errorUrl, which onPageFinished compares with the finished URL. release cancels the timeout,
 * drops references and destroys the view.
 */
package com.game.baseutil.webview.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.DownloadListener;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.ForegroundTimer;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.game.baseutil.webview.PageLoadListener;
import com.game.baseutil.webview.WebViewSettings;
import com.game.matrix_moneyball.StringDecoder;

import java.util.TimerTask;

public class SystemWebView extends WebView {

    public static final String TAG = StringDecoder.decode("");

    private PageLoadListener pageLoadListener;

    private Handler handler;
    private Object jsInterface;
    private JsDialogHandler jsDialogHandler;

    private ExternalWebViewListener externalWebViewClient;

    /**
     * Progress only rises within a page: reset to 0 at page start, set to 100 at finish, and
     * checked by the timeout.
     */
    private int progress = 0;
    private String currentUrl;
    /**
     * URL of the last failed load; a finish for the same URL is treated as an error page.
     */
    private String errorUrl;

    private LoadTimeoutTask loadTimeoutTask;

    public SystemWebView(Context context) {
        super(context);
    }

    public SystemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(Activity holderActivity, Handler handler, PageLoadListener pageLoadListener) {
        this.handler = handler;
        this.pageLoadListener = pageLoadListener;

        jsDialogHandler = new JsDialogHandler(holderActivity);

        // Settings are applied using the holder activity before the clients are installed.
        WebViewSettings.apply(holderActivity, getSettings());

        setWebViewClient(pageClient);
        setWebChromeClient(chromeClient);
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (externalWebViewClient != null) {
                    externalWebViewClient.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });

        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (externalWebViewClient != null) {
                        externalWebViewClient.onTouchUp();
                    }
                }
                // Returning false leaves the touch to the web view; the listener hears only
                // ACTION_UP.
                return false;
            }
        });
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object object, String name) {
        // The object is kept in a field so release can drop the reference.
        jsInterface = object;
        super.addJavascriptInterface(jsInterface, name);
    }

    public void setExternalWebViewClient(ExternalWebViewListener externalWebViewClient) {
        this.externalWebViewClient = externalWebViewClient;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    private void setProgress(int newProgress) {
        // Smaller or equal values are ignored: at 80, a report of 60 is dropped while 90 is stored
        // and forwarded.
        if (progress >= newProgress) {
            return;
        }

        progress = newProgress;
        if (pageLoadListener != null) {
            pageLoadListener.onProgressChanged(newProgress);
        }
    }

    private synchronized void startLoadTimeout() {
        // cancelLoadTimeout leaves the field null, so the check below always passes and a fresh
        // 20,000 ms task replaces any earlier one.
        cancelLoadTimeout();

        if (loadTimeoutTask == null) {
            loadTimeoutTask = new LoadTimeoutTask();
            ForegroundTimer.schedule(loadTimeoutTask, 20000L);
        }
    }

    private synchronized void cancelLoadTimeout() {
        if (loadTimeoutTask != null) {
            loadTimeoutTask.cancel();
            loadTimeoutTask = null;
        }
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * The timeout is cancelled before the references go, so a pending task cannot post to a
     * cleared handler.
     */
    public void release() {
        cancelLoadTimeout();

        handler = null;
        jsInterface = null;
        pageLoadListener = null;
        externalWebViewClient = null;

        destroy();
    }

    private WebViewClient pageClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), url);
            // The external listener decides first; true from it stops the web view from loading
            // the URL.
            if (externalWebViewClient != null && externalWebViewClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), url);

            currentUrl = url;
            // A new page starts with no error and zero progress, so results from the previous page
            // do not carry over.
            errorUrl = null;
            progress = 0;

            if (externalWebViewClient != null) {
                externalWebViewClient.onPageStarted(webView, url, bitmap);
            }

            if (pageLoadListener != null) {
                pageLoadListener.onPageStarted();
            }

            startLoadTimeout();

            // Message 0 marks the start; 1 and 2 are sent when a load ends, and the handler's
            // owner acts on them.
            handler.sendEmptyMessage(0);
            // Network images stay blocked until onPageFinished turns them back on.
            webView.getSettings().setBlockNetworkImage(true);

            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), url);

            currentUrl = url;
            cancelLoadTimeout();

            // An error page is chosen when the finished URL matches the recorded failure or begins
            // with a fixed prefix.
            boolean showErrorPage = errorUrl != null && errorUrl.equals(url);
            if (url.startsWith(StringDecoder.decode("")) && !showErrorPage) {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
                showErrorPage = true;
            }

            if (showErrorPage) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
                // A normal finish clears errorUrl so a later page does not match an old failure.
                errorUrl = null;
            }
            webView.getSettings().setBlockNetworkImage(false);

            if (externalWebViewClient != null) {
                externalWebViewClient.onPageFinished(webView, url);
            }

            // Setting 100 makes a timeout task that has already started skip its work.
            progress = 100;
            if (pageLoadListener != null) {
                pageLoadListener.onPageFinished();
            }

            super.onPageFinished(webView, url);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), url);
            super.onLoadResource(webView, url);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Recording the failing URL lets the onPageFinished that follows show the error page.
            errorUrl = failingUrl;
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), errorCode, description, failingUrl);
            if (externalWebViewClient != null) {
                externalWebViewClient.onReceivedError(webView, errorCode, description, failingUrl);
            }

            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            // The view's URL is recorded as failed, since this callback gives no URL of its own.
            errorUrl = view.getUrl();
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), errorUrl);

            if (externalWebViewClient != null) {
                externalWebViewClient.onReceivedSslError(view, handler, error);
            }

            // pages with certificate errors are never loaded
            handler.cancel();
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);

            // Only the URL is recorded as failed; nothing is passed to the external listener.
            errorUrl = view.getUrl();
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), errorUrl);
        }

    };

    private WebChromeClient chromeClient = new WebChromeClient() {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles and titles with a fixed prefix are not passed on.
            if (TextUtils.isEmpty(title)) {
                return;
            }
            if (title.startsWith(StringDecoder.decode(""))) {
                return;
            }

            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), title);
            if (externalWebViewClient != null) {
                externalWebViewClient.onReceivedTitle(view, title);
            }

            if (pageLoadListener != null) {
                pageLoadListener.onReceivedTitle(title);
            }

            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Without a dialog handler the result is cancelled so the page's script is not left
            // waiting; returning true stops the web view's own dialog.
            if (jsDialogHandler != null) {
                jsDialogHandler.showAlert(view, url, message, result);
            } else {
                result.cancel();
            }
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            if (jsDialogHandler != null) {
                jsDialogHandler.showConfirm(view, url, message, result);
            } else {
                result.cancel();
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (jsDialogHandler != null) {
                jsDialogHandler.showPrompt(view, url, message, defaultValue, result);
            } else {
                result.cancel();
            }
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            if (externalWebViewClient != null) {
                // The external listener's answer is returned as is; with no listener false is
                // returned and no chooser opens.
                return externalWebViewClient.onShowFileChooser(webView, callback, fileChooserParams);
            }
            return false;
        }

    };

    // Stops a page that has not finished loading in time and reports it as failed.
    private class LoadTimeoutTask extends TimerTask {

        @Override
        public void run() {
            // A page that reached 100 needs no action.
            if (progress < 100) {
                synchronized (SystemWebView.this) {
                    // The check under the same lock as startLoadTimeout and cancelLoadTimeout
                    // makes a task that was cancelled or replaced after it fired do nothing.
                    if (loadTimeoutTask != this) {
                        return;
                    }
                    loadTimeoutTask = null;
                }
                UiThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // On the UI thread the current URL is marked failed and the load stopped,
                        // and message 1 is sent just as onPageFinished does for an error page.
                        errorUrl = currentUrl;
                        stopLoading();
                        handler.sendEmptyMessage(1);
                    }
                });
            }
        }

    }

}
