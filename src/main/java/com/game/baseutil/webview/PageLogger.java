/*
 * Keeps one page name that serves as the log tag and as the stat page, so every call from a screen
 * is filed under the same name.
 */
package com.game.baseutil.webview;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;

/** Logs the pages a web screen leaves, and records the screen's stat when it has one. */
public class PageLogger {
    private final String page;

    public PageLogger(String page) {
        this.page = page;
    }

    public void log(String url, boolean leaving, String statsKey, String statsValue) {
        TLog.i(page, "url=%s leaving=%s", url, leaving);
        // The stat is skipped when the key is null or empty or the value is null;
        // ActivityWebViewClient passes both as null, so for it only the log line is written.
        if (!TextUtils.isEmpty(statsKey) && statsValue != null) {
            StatRecorder.record(page, statsKey, statsValue);
        }
    }
}
