// Stand-in for the download SDK's holder of the finished download's app info, shown by the install tip.
package com.ss.android.downloadlib.core;

public final class AppInfoHolder {
    private static final AppInfoHolder INSTANCE = new AppInfoHolder();

    public static AppInfoHolder getInstance() {
        return INSTANCE;
    }
}
