/*
 * A web view screen whose title bar text may be overridden by an intent extra; the page itself is
 * loaded by the base activity.
 */
package com.daltedex.smartdialer.assist;

import com.game.baseutil.webview.system.AbsWebViewActivity;

/**
 * The app's web page screen. Its callers give the page in target_forward_url (loaded by the
 * WebViewContainer) and the title bar's text in target_forward_title.
 */
public class BrowserActivity extends AbsWebViewActivity {
    public static final String EXTRA_URL = "target_forward_url";
    public static final String EXTRA_TITLE = "target_forward_title";

    @Override
    public void initContent() {
        CharSequence forwardTitle = getIntent().getCharSequenceExtra(EXTRA_TITLE);
        // When the extra is missing, the title the base class already holds is kept and is still
        // pushed to the container below.
        if (forwardTitle != null) {
            title = forwardTitle.toString();
        }
        webViewContainer.setTitle(title);
    }
}
