// Stand-in for the vendor's compatibility monitor (an obfuscated SDK class: a() is its instance,
// a(boolean) switches its monitoring). No monitor runs here; the switch is kept.
package com.colibrow.daltedex.monitorcompat2;

public class c {
    private static final c INSTANCE = new c();
    private volatile boolean mEnabled;

    public static c a() {
        return INSTANCE;
    }

    public void a(boolean enabled) {
        mEnabled = enabled;
    }
}
