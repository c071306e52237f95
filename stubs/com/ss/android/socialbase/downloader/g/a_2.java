// Stand-in for the downloader SDK's named thread factory (obfuscated g.a).
package com.ss.android.socialbase.downloader.g;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class a_2 implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public a_2(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, name + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
