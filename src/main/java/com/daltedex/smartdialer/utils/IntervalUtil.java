/*
 * Holds the default interval rule and builds the preference key under which an event's rule is
 * stored.
 */
package com.daltedex.smartdialer.utils;

/**
 * Rules for events that may happen only in a window of hours and at most once per interval. An
 * event's rule is stored in PrefUtil under getKey(event) as "startHour##endHour##intervalMs".
 */
public class IntervalUtil {
    /** From 8 to 20 o'clock, at most once in five days. */
    public static final String DEFAULT_CONFIG = "8##20##" + 60L * 60 * 1000 * 24 * 5;

    /**
     * For the event "share", the key is "interval_config_share".
     */
    public static String getKey(String eventName) {
        return "interval_config_" + eventName;
    }
}
