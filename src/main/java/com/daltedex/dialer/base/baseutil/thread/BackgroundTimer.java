/*
 * Every task shares one daemon Timer thread, so a slow task delays the others, and a task that
 * throws stops the timer for all of them.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer thread for repeating background tasks.
 */
public class BackgroundTimer {
    private static final Timer TIMER = new Timer("background-timer", true);

    public static void schedule(TimerTask task, long delayMillis, long periodMillis) {
        TIMER.schedule(task, delayMillis, periodMillis);
    }
}
