/*
 * Turns a millisecond timestamp into a day string.
 */
package com.daltedex.smartdialer.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTimeUtil {

    /** The day of the time, e.g. "2021-07-28". */
    public static String getDate(long timeMillis) {
        // Day boundaries follow the default time zone, and Locale.US keeps the digits ASCII
        // whatever the device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }
}
