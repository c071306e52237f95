/*
 * Shares three lazily created executors through a holder-class singleton. Two are
 * ThreadPoolExecutors that grow without bound and keep no queue; the third is a
 * ScheduledThreadPoolExecutor. The execute overloads use the first executor, the executeBackground
 * overloads use the second, and schedule uses the third. All three getters and clearAllData lock
 * the same ThreadPoolManager.class monitor, so executor creation and the clearing task never run
 * inside that lock at the same time.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.game.matrix_moneyball.StringDecoder;
import com.ss.android.downloadlib.a.j;
import com.ss.android.downloadlib.f.i;
import com.ss.android.socialbase.downloader.downloader.d;
import com.ss.android.socialbase.downloader.downloader.k;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    /**
     * volatile lets the getters read the field outside the lock without seeing a partly built
     * executor.
     */
    private volatile ExecutorService downloadExecutor;
    private volatile ExecutorService backgroundExecutor;
    private volatile ScheduledExecutorService scheduledExecutor;

    public static ThreadPoolManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ThreadPoolManager() {
    }

    /**
     * The JVM initializes this class once, on the first getInstance call, which makes creation
     * thread-safe with no explicit locking.
     */
    private static class SingletonHolder {
        private static ThreadPoolManager INSTANCE = new ThreadPoolManager();
    }

    public void execute(Runnable runnable) {
        execute(runnable, false);
    }

    public void executeBackground(Runnable runnable) {
        executeBackground(runnable, false);
    }

    /**
     * A null runnable is ignored. When checkAsync is true and i.a() returns false, the task runs
     * inline on the caller's thread; in every other case it goes to the pool.
     */
    public void execute(Runnable runnable, boolean checkAsync) {
        if (runnable == null) {
            return;
        }

        if (checkAsync && !i.a()) {
            runnable.run();
        } else {
            getDownloadExecutor().execute(runnable);
        }
    }

    public void executeBackground(Runnable runnable, boolean checkAsync) {
        if (runnable == null) {
            return;
        }
        if (checkAsync && !i.a()) {
            runnable.run();
        } else {
            getBackgroundExecutor().execute(runnable);
        }
    }

    /**
     * delayTime is in milliseconds. A rejected or null task throws inside the try, and the
     * Throwable is only printed.
     */
    public void schedule(Runnable runnable, long delayTime) {
        try {
            getScheduledExecutor().schedule(runnable, delayTime, TimeUnit.MILLISECONDS);

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public ExecutorService getDownloadExecutor() {
        if (downloadExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (downloadExecutor == null) {
                    String threadName = h.class.getName() + StringDecoder.decode("");
                    // With 0 core threads, no thread limit and a SynchronousQueue, each task goes
                    // to an idle thread or a new one and never waits in a queue. Threads idle for
                    // 30 seconds exit, so the pool can shrink to zero.
                    downloadExecutor = new ThreadPoolExecutor(
                            0,
                            Integer.MAX_VALUE,
                            30,
                            TimeUnit.SECONDS,
                            new SynchronousQueue<Runnable>(),
                            new com.ss.android.socialbase.downloader.g.a_2(threadName));
                }
            }
        }

        return downloadExecutor;
    }

    public ExecutorService getBackgroundExecutor() {
        if (backgroundExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (backgroundExecutor == null) {
                    String threadName = h.class.getName() + StringDecoder.decode("");
                    backgroundExecutor = new ThreadPoolExecutor(
                            0
                            , Integer.MAX_VALUE
                            , 30
                            , TimeUnit.SECONDS
                            , new SynchronousQueue<Runnable>()
                            , new com.ss.android.socialbase.downloader.g.a_2(threadName));
                }
            }
        }

        return backgroundExecutor;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (ThreadPoolManager.class) {
                if (scheduledExecutor == null) {
                    String threadName = h.class.getName() + StringDecoder.decode("");
                    // Core size 0: delayed tasks wait in the executor's unbounded delay queue.
                    scheduledExecutor = new ScheduledThreadPoolExecutor(
                            0, new com.ss.android.socialbase.downloader.g.a_2(threadName));
                }
            }
        }

        return scheduledExecutor;
    }

    /**
     * The clearing runs on the download executor, and the caller returns at once without waiting
     * for it.
     */
    public void clearAllData() {

        execute(new Runnable() {
            @Override
            public void run() {
                synchronized (ThreadPoolManager.class) {
                    try {
                        SharedPreferences sp;
                        String[] spNameList = new String[]{StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                StringDecoder.decode("")};

                        // Clears each of the eight preference files with apply(), which writes to
                        // disk asynchronously.
                        for (String spName : spNameList) {
                            sp = j.a().getSharedPreferences(spName, Context.MODE_PRIVATE);
                            if (sp != null) sp.edit().clear().apply();
                        }
                        k downloader = d.s();
                        // Downloads are handled only when d.s() is the impls.d type. Each stored
                        // DownloadInfo is passed by id to a_2.a(...).j, walking the keys from the
                        // last index down to 0.
                        if (downloader instanceof com.ss.android.socialbase.downloader.impls.d) {
                            SparseArray<DownloadInfo> downloadList = ((com.ss.android.socialbase.downloader.impls.d) downloader).a().a();
                            for (int i = downloadList.size() - 1; i >= 0; i--) {
                                DownloadInfo info = downloadList.get(downloadList.keyAt(i));
                                if (info != null) {
                                    com.ss.android.socialbase.downloader.downloader.a_2.a(j.a()).j(info.g());
                                }
                            }
                        }
                    } catch (Throwable t) {

                    }
                }
            }
        });

    }
}
