/*
 * Holds the ad-quality module's process-wide state in public static fields: the application,
 * process name and third-party ad activity times, which other code sets and reads. The lazily
 * created singleton answers whether the app is in the background and hands ad records to
 * StatRecorder.
 */
package com.daltedex.metis;

import android.app.ActivityManager;
import android.app.Application;

import com.daltedex.dialer.base.stat.StatRecorder;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad-quality module: the process it runs in, the times of the third-party ad activities,
 * and the hand-over of each ad record to the app's statistics.
 */
public class Metis {
    public static Application mApplication;
    public static String mProcessName;
    public static long mThirdSdkActivityReadyToShowTime;
    /**
     * Null until some other code assigns it.
     */
    public static Map<Long, Long> mThirdAdActivityDurationMap;

    private static Metis sInstance;

    /**
     * Synchronized, so threads that race on first use still get one instance.
     */
    public static synchronized Metis getInstance() {
        if (sInstance == null) {
            sInstance = new Metis();
        }
        return sInstance;
    }

    /** Whether no activity of this process is in the foreground. */
    public boolean isAppBackGround() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Every other importance, such as a visible or service process, counts as background.
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public void onStatisticRecord(String path, HashMap<String, Object> values) {
        // The record goes to the app statistics under StatRecorder's usage type, with a null map
        // replaced by an empty one.
        StatRecorder.record(path, values);
    }
}
