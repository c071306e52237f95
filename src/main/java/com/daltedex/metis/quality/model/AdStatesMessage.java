/*
 * Holds everything recorded about one shown ad: the request it came from, its impression, close,
 * video and render times, its size, position and visible share, its clicks and the device state.
 * parse copies only the request's fields; the rest keep their defaults (zero, false or empty
 * lists) until other code fills them in.
 */
package com.daltedex.metis.quality.model;

import java.util.ArrayList;

/** The states of one shown ad, from its request to its record. */
public class AdStatesMessage {
    public int tu;
    public int adHashCode;
    public int platform;
    public String requestAdType;
    public String placementId;
    public String requestId;
    /**
     * Null until a record is made.
     */
    public String recordReason;

    public long requestAdTime;
    public long requestAdElapsedTime;
    public long filledAdTime;
    public long impAdTime;
    public long impAdTotalTime;
    public long impAdFullObstructedTotalTime;
    public long sdkAdCloseTime;
    public long sdkVideoSkipTime;
    public long sdkVideoCompleteTime;
    public long sdkVideoErrorTime;
    public long sdkRewardVerifyTime;
    public long adRenderSuccessTime;
    public long adRenderFailTime;

    public int viewPixelW;
    public int viewPixelH;
    public int viewPixelX;
    public int viewPixelY;
    /**
     * Like the other fields below the request block, this stays 0 until set.
     */
    public float impAdAreaPercent;
    public float impAdMaxViewableAreaPercent;

    public int clickAdNum;
    public ArrayList<Long> clickAdTimeList = new ArrayList<>();
    public ArrayList<Long> sdkAdExposeTime = new ArrayList<>();
    public ArrayList<Long> sdkAdClickTimeList = new ArrayList<>();

    public boolean is_ad_view_shown;
    public boolean is_app_forground;
    public boolean is_locked;
    public boolean is_screen_on;
    public boolean is_usb_connected;

    /**
     * The request's sdkAdStateMap is not copied, so the SDK expose and click lists here start
     * empty.
     */
    public static AdStatesMessage parse(AdRequestStateMessage request) {
        AdStatesMessage message = new AdStatesMessage();
        message.tu = request.tu;
        message.platform = request.platform;
        message.requestAdType = request.requestAdType;
        message.placementId = request.placementId;
        message.requestId = request.requestId;
        message.requestAdTime = request.requestAdTime;
        message.requestAdElapsedTime = request.requestAdElapsedTime;
        message.filledAdTime = request.filledAdTime;
        return message;
    }
}
