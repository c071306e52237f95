/*
 * A FrameLayout that reads its URL from the intent when it is built, and that must then be given
 * setupWebView before anything loads. During loads SystemWebView reports in two ways: progress,
 * start, finish and title come through the PageLoadListener calls, and message codes go to the
 * main-thread handler, which shows or hides the error view. The activity forwards back presses to
 * handleBack and calls release when it is done.
 */
package com.game.baseutil.webview.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.baseutil.webview.PageLoadListener;
import com.game.matrix_moneyball.R;

/**
 * A web screen's content: a title bar with a back button, a progress bar, the SystemWebView and
 * the text shown when a page fails (SystemWebView's messages 0 start, 1 error, 2 loaded). It loads
 * the intent's target_forward_url.
 */
public class WebViewContainer extends FrameLayout implements PageLoadListener {
    public final SystemWebView webView;
    private final TextView titleView;
    private final ProgressBar progressBar;
    private final View errorView;
    private final String url;

    /**
     * Bound to the main looper, so the error view changes on the UI thread whichever thread posts.
     * Message 1 shows it; any other code, including 0 and 2, hides it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            errorView.setVisibility(msg.what == 1 ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * Every id looked up here must be in R.layout.web_view_container; a missing one leaves its
     * field null.
     */
    public WebViewContainer(final Activity activity, Intent intent) {
        super(activity);
        inflate(activity, R.layout.web_view_container, this);
        webView = findViewById(R.id.web_view);
        titleView = findViewById(R.id.web_title);
        progressBar = findViewById(R.id.web_progress);
        errorView = findViewById(R.id.web_error);
        findViewById(R.id.web_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button acts like the activity's own back key.
                activity.onBackPressed();
            }
        });
        // Read only once; it is null when the intent has no such extra, and setupWebView then
        // loads nothing.
        url = intent.getStringExtra("target_forward_url");
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Loads only after initialize, so the handler and this listener already hear the first page's
     * events.
     */
    public void setupWebView(Activity activity) {
        webView.initialize(activity, handler, this);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * True when the press was used to go back one page; false leaves the back press to the caller.
     */
    public boolean handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void release() {
        // Pending messages are dropped first, so none of them reaches the error view after the web
        // view is released.
        handler.removeCallbacksAndMessages(null);
        webView.release();
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onPageStarted() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onReceivedTitle(String title) {
        // A title set with setTitle wins. After the bar is filled, a later page's title never
        // replaces it, so the first page's title stays.
        if (TextUtils.isEmpty(titleView.getText())) {
            titleView.setText(title);
        }
    }
}
