/*
 * Tasks run one at a time on the timer's own daemon thread; a task that throws ends the timer, and
 * later schedules then fail.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One shared timer for the one-shot timeouts of foreground work (a task posts to the UI itself).
 */
public class ForegroundTimer {
    private static final Timer TIMER = new Timer("foreground-timer", true);

    public static void schedule(TimerTask task, long delayMillis) {
        TIMER.schedule(task, delayMillis);
    }
}
