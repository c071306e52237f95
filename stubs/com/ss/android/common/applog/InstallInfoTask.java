// Stand-in for the app-log SDK's task that collects the install fingerprint on InstallInfoManager's thread.
package com.ss.android.common.applog;

final class InstallInfoTask implements Runnable {
    private final InstallInfoManager manager;

    InstallInfoTask(InstallInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.loadApkInfo();
        manager.loadDirTime();
        manager.logTextTwo();
        manager.save();
    }
}
