/*
 * Holds a placement's most recent request, impression and click times.
 */
package com.daltedex.metis.quality.model;

/** The last request, impression and click times of one placement. */
public class AdLastStatesMessage {
    public long lastRequestAdTime;
    public long lastImpAdTime;
    public long lastClickAdTime;
}
