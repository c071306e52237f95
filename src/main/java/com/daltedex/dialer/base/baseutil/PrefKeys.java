/*
 * Preference key names, each decoded once when the class is initialized, so every read returns the
 * same String.
 */
package com.daltedex.dialer.base.baseutil;

import com.game.matrix_moneyball.StringDecoder;

public class PrefKeys {

    /**
     * Groups with the address, longitude and latitude keys that follow.
     */
    public static final String WEBSEARCH_LOC_CITY = StringDecoder.decode("");

    // 地址
    public static final String WEBSEARCH_LOC_ADDR = StringDecoder.decode("");

    // 经度
    public static final String WEBSEARCH_LOC_LONGITUDE = StringDecoder.decode("");

    // 纬度
    public static final String WEBSEARCH_LOC_LATITUDE = StringDecoder.decode("");

    public static final String GIVING_RED_ENVELOPES = StringDecoder.decode("");

    /**
     * Paired with GIVING_RED_ENVELOPES by name; the two are separate keys.
     */
    public static final String GIVING_RED_ENVELOPES_TIME = StringDecoder.decode("");

    public static final String ACCOUNT_USER_ID_OLD = StringDecoder.decode("");

    public static final String LAST_UP_EXPERIMENT_RESULT_TIME = StringDecoder.decode("");

    public static final String SL_ACCOUNT_ACTIVATE_SUCCESS = StringDecoder.decode("");

    /**
     * Like every key here, it must stay distinct from the others or the stored values would
     * overwrite each other.
     */
    public static final String HAS_GUIDE_SHOW = StringDecoder.decode("");
}
