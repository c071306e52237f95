// Stand-in for the autotrack SDK's Tracer: its settings and the app's first page. The real SDK
// uploads what its collectors gather; nothing is uploaded here.
package com.cloud.autotrack.tracer;

import android.content.Context;

public class Tracer {
    private static final Tracer INSTANCE = new Tracer();
    private static final long LEAVE_DELAY_MS = 500;

    private String mProcess;
    private String mFirstPage;
    private int mBackgrounds;

    public static Tracer getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, String process) {
        mProcess = process;
    }

    /** How long after the last pause the app counts as gone to the background. */
    public long getLeaveDelay() {
        return LEAVE_DELAY_MS;
    }

    public synchronized String getFirstPage() {
        return mFirstPage;
    }

    public synchronized void setFirstPage(String page) {
        mFirstPage = page;
    }

    public synchronized void onBackground() {
        mBackgrounds++;
    }
}
