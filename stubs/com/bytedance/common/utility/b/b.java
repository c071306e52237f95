// Stand-in for the vendor utility library's worker thread (com.bytedance.common.utility.b, obfuscated b):
// runs one Runnable on a new named thread.
package com.bytedance.common.utility.b;

public class b {
    private final Runnable runnable;
    private final String name;
    private final boolean daemon;

    public b(Runnable runnable, String name, boolean daemon) {
        this.runnable = runnable;
        this.name = name;
        this.daemon = daemon;
    }

    public void a() {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(daemon);
        thread.start();
    }
}
