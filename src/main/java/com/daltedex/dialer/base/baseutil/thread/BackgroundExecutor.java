/*
 * Spreads tasks over a shared pool of four daemon threads, or over a one-thread executor per
 * serial name that is made on first use and kept for the life of the process. Task ids map to
 * lists of futures so those tasks can be cancelled together. The two maps are only touched inside
 * execute and cancelAll, which both lock on the class. postui hands the same four threads to rx
 * code.
 */
package com.daltedex.dialer.base.baseutil.thread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Runs tasks off the main thread. Tasks with the same serial id run one after another, in the
 * order given; a task id lets cancelAll cancel the tasks filed under it that have not run yet.
 */
public class BackgroundExecutor {

    public enum ThreadType {
        IO
    }

    /**
     * The core size of 4 is also the limit: a ScheduledThreadPoolExecutor works as a fixed pool,
     * so a fifth task waits for a free thread.
     */
    private static final ScheduledThreadPoolExecutor IO_POOL = new ScheduledThreadPoolExecutor(4, factory("bg-io"));
    private static final Map<String, ScheduledExecutorService> SERIALS = new HashMap<>();
    private static final Map<String, List<Future<?>>> TASKS = new HashMap<>();
    private static final Scheduler IO_SCHEDULER = Schedulers.from(IO_POOL);

    public static void execute(Runnable runnable, ThreadType type) {
        execute(runnable, null, 0, null, type);
    }

    public static void execute(Runnable runnable, long delayMillis, ThreadType type) {
        execute(runnable, null, delayMillis, null, type);
    }

    public static void execute(Runnable runnable, String taskId, String serial, ThreadType type) {
        execute(runnable, taskId, 0, serial, type);
    }

    public static synchronized void execute(Runnable runnable, String taskId, long delayMillis, String serial,
                                            ThreadType type) {
        ScheduledExecutorService executor = IO_POOL;
        if (serial != null) {
            executor = SERIALS.get(serial);
            if (executor == null) {
                // The single thread per serial is what makes its tasks run in order. Executors are
                // never removed, so each distinct serial name keeps its own thread.
                executor = new ScheduledThreadPoolExecutor(1, factory("bg-" + serial));
                SERIALS.put(serial, executor);
            }
        }
        // A negative delay is raised to zero, so the task runs as soon as a thread is free.
        Future<?> future = executor.schedule(runnable, Math.max(0, delayMillis), TimeUnit.MILLISECONDS);
        if (taskId != null) {
            List<Future<?>> futures = TASKS.get(taskId);
            if (futures == null) {
                futures = new ArrayList<>();
                TASKS.put(taskId, futures);
            }
            // Finished futures are dropped each time a new task comes in under the same id, so an
            // id used for a long time does not pile up completed entries.
            for (Iterator<Future<?>> it = futures.iterator(); it.hasNext(); ) {
                if (it.next().isDone()) {
                    it.remove();
                }
            }
            futures.add(future);
        }
    }

    /** Cancels every task filed under taskId that has not finished. */
    public static synchronized void cancelAll(String taskId, boolean mayInterruptIfRunning) {
        // Removing the list means later tasks with this id start a new list; cancelling a task
        // that has already run has no effect.
        List<Future<?>> futures = TASKS.remove(taskId);
        if (futures != null) {
            for (Future<?> future : futures) {
                future.cancel(mayInterruptIfRunning);
            }
        }
    }

    /** An rx scheduler over the IO threads, for work whose result is then posted to the UI. */
    public static Scheduler postui() {
        return IO_SCHEDULER;
    }

    private static ThreadFactory factory(final String name) {
        final AtomicInteger count = new AtomicInteger();
        return runnable -> {
            Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM alive once the other threads have ended.
            thread.setDaemon(true);
            return thread;
        };
    }
}
