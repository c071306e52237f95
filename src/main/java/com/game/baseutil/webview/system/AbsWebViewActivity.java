/*
 * Hosts a web page in a fragment activity and passes activity results back into it. onCreate reads
 * title and stats extras from the launching intent, builds a WebViewContainer, attaches an
 * ActivityWebViewClient as the web view's external listener, runs the subclass's initContent, then
 * calls setupWebView and reports stats when both stats extras are present. Back presses log the
 * current URL and let the container consume the press first. onActivityResult sends results into
 * the page through loadUrl, or into the file chooser callback stored by setFilePathCallback.
 */
package com.game.baseutil.webview.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.game.baseutil.webview.PageLogger;
import com.game.baseutil.webview.WebViewReporter;
import com.game.matrix_moneyball.StringDecoder;

public abstract class AbsWebViewActivity extends FragmentActivity {

    public WebViewContainer webViewContainer;
    public ActivityWebViewClient activityWebViewClient;

    @NonNull
    protected String title = "";
    protected String extraSource;
    protected String statsKey;
    protected String statsValue;

    private ValueCallback<Uri[]> filePathCallback;

    private PageLogger logger = new PageLogger(getClass().getSimpleName());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.changeStatusBarWhite(this);

        Intent intent = getIntent();
        // A missing intent finishes at once and leaves webViewContainer null, which is why
        // onDestroy and onBackPressed check it.
        if (intent == null) {
            finish();
            return;
        }

        // Extras are read before initContent runs, so subclasses can use title and the stats
        // fields there.
        readIntentExtras(intent);
        webViewContainer = new WebViewContainer(this, intent);
        setContentView(webViewContainer);

        activityWebViewClient = new ActivityWebViewClient(this, logger);
        webViewContainer.webView.setExternalWebViewClient(activityWebViewClient);

        // The elapsed milliseconds of initContent are logged, for example 1000 to 1042 logs 42.
        long currenTime = System.currentTimeMillis();
        initContent();
        long curTime = System.currentTimeMillis();
        TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), curTime - currenTime);

        webViewContainer.setupWebView(this);
        // A report needs both stats extras: a key with an empty value sends nothing.
        if (!TextUtils.isEmpty(statsKey) && !TextUtils.isEmpty(statsValue)) {
            WebViewReporter.report(this.getClass().getSimpleName(), statsKey, statsValue, extraSource);
        }
    }

    /**
     * Subclass hook that runs after the container and client exist but before setupWebView.
     */
    public abstract void initContent();

    private void readIntentExtras(Intent intent) {
        title = intent.getStringExtra(StringDecoder.decode(""));
        // A missing extra becomes an empty string so title keeps its non-null contract.
        if (title == null) {
            title = "";
        }
        extraSource = intent.getStringExtra(StringDecoder.decode(""));
        statsKey = intent.getStringExtra(StringDecoder.decode(""));
        statsValue = intent.getStringExtra(StringDecoder.decode(""));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webViewContainer != null) {
            webViewContainer.release();
        }
    }

    @Override
    public void onBackPressed() {
        if (webViewContainer != null) {
            // The client's reportStats flag decides whether the stats key and value go with the
            // back-press log entry.
            if (activityWebViewClient.reportStats) {
                logger.log(webViewContainer.webView.getCurrentUrl(), true, statsKey, statsValue);
            } else {
                logger.log(webViewContainer.webView.getCurrentUrl(), true, null, null);
            }
            // True from handleBack means the container used the press, so the activity stays open.
            if (webViewContainer.handleBack()) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Holds the pending file chooser callback until request code 3 answers it.
     */
    void setFilePathCallback(ValueCallback<Uri[]> callback) {
        filePathCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    String email = data.getStringExtra(StringDecoder.decode(""));
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode("") + email);
                    webViewContainer.webView.loadUrl(String.format(StringDecoder.decode(""), email));
                }
                break;

            case 3:
                // With no pending callback the result is dropped.
                if (filePathCallback == null) {
                    return;
                }
                Uri result = null;
                if (data != null && resultCode == RESULT_OK) {
                    result = data.getData();
                }
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), result);
                // A cancelled or empty result gives the page null, otherwise a one-element array.
                filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                // Clearing the field means the callback is answered only once.
                setFilePathCallback(null);
                break;

            case 4:
                if (resultCode == RESULT_OK) {
                    String itemData = data.getStringExtra(StringDecoder.decode(""));
                    String resultId = data.getStringExtra(StringDecoder.decode(""));
                    // drop the three-character prefix before passing the data to the page
                    if (!TextUtils.isEmpty(itemData) && itemData.startsWith(StringDecoder.decode(""))) {
                        itemData = itemData.substring(3);
                    }
                    TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), itemData, resultId);
                    // The URL is built by joining fixed pieces around itemData and resultId.
                    webViewContainer.webView.loadUrl(StringDecoder.decode("") + itemData
                            + StringDecoder.decode("") + resultId + StringDecoder.decode(""));
                }
                break;
        }
    }

}
