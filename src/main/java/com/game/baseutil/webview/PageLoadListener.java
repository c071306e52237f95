/*
 * WebViewContainer implements these calls to move its progress bar and to fill its title bar while
 * it is still empty.
 */
package com.game.baseutil.webview;

/** What a page's loading tells its holder: progress, start, end and the page's own title. */
public interface PageLoadListener {
    void onProgressChanged(int progress);

    void onPageStarted();

    void onPageFinished();

    void onReceivedTitle(String title);
}
