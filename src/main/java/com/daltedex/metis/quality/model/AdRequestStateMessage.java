/*
 * Describes one ad request and the SDK callbacks of the ads it filled.
 */
package com.daltedex.metis.quality.model;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** One ad request as the mediation layer saw it: what was asked for, when, and the SDK callbacks of each ad it filled. */
public class AdRequestStateMessage {
    public int tu;
    public int platform;
    public String requestAdType;
    public String placementId;
    public String requestId;
    /**
     * Both clocks are read when the object is made: wall time for reports, and elapsed time, which
     * clock changes cannot move.
     */
    public long requestAdTime = System.currentTimeMillis();
    public long requestAdElapsedTime = SystemClock.elapsedRealtime();
    public long filledAdTime;
    /**
     * Each entry keeps its own expose and click time lists; the map starts empty.
     */
    public Map<Integer, AdSdkCallBackMessage> sdkAdStateMap = new HashMap<>();

    /** The expose and click times an ad SDK reported for one ad. */
    public static class AdSdkCallBackMessage {
        public ArrayList<Long> sdkAdExposeTimeList = new ArrayList<>();
        public ArrayList<Long> sdkAdClickTimeList = new ArrayList<>();
    }
}
