// Stand-in for Tencent Bugly's CrashReport (crash reporting to Tencent's server). Nothing is
// uploaded: the settings are kept, and each caught exception posted is printed and kept.
package com.tencent.bugly.crashreport;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CrashReport {
    private static final List<Throwable> POSTED = Collections.synchronizedList(new ArrayList<Throwable>());
    private static String sAppId;
    private static UserStrategy sStrategy;
    private static String sUserId;

    public static class UserStrategy {
        private boolean mUploadProcess = true;
        private CrashHandleCallback mCallback;

        public UserStrategy(Context context) {
        }

        public void setUploadProcess(boolean uploadProcess) {
            mUploadProcess = uploadProcess;
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            mCallback = callback;
        }
    }

    public abstract static class CrashHandleCallback {
        public abstract Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage,
                                                               String errorStack);

        public abstract byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage,
                                                               String errorStack);
    }

    /**
     * Only the app id is kept here, with no crash handler installed, whereas Bugly's
     * initCrashReport starts catching uncaught crashes for upload.
     */
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        sAppId = appId;
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
        sAppId = appId;
        sStrategy = strategy;
    }

    /**
     * This and setAppVersion have empty bodies in this stub, so nothing is kept, while Bugly's
     * calls set the channel and version its reports carry.
     */
    public static void setAppChannel(Context context, String channel) {
    }

    public static void setAppVersion(Context context, String version) {
    }

    public static void setUserId(String userId) {
        sUserId = userId;
    }

    public static void postCatchedException(Throwable t) {
        System.out.println("bugly: caught " + t);
        POSTED.add(t);
    }

    public static List<Throwable> getPostedExceptions() {
        synchronized (POSTED) {
            return new ArrayList<>(POSTED);
        }
    }
}
