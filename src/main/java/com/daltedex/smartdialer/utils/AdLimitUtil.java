/*
 * One static fetch call with an empty body.
 */
package com.daltedex.smartdialer.utils;

/**
 * The server's ad duration limit. No part of the app reads it, so there is nothing to fetch.
 */
public class AdLimitUtil {

    public static void fetchAdDuration() {
    }
}
