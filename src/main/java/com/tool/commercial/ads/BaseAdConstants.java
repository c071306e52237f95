/*
 * Holds integer tu identifiers for the ad presenters. Each value is 118000 plus the three-digit
 * suffix in its name: AD_CACHE_TU_092 is 118092. The fields are not listed in value order.
 */
package com.tool.commercial.ads;

public class BaseAdConstants {
    public final static int AD_CACHE_TU_080 = 118080;

    public final static int AD_CACHE_TU_090 = 118090;

    public final static int AD_CACHE_TU_092 = 118092;

    public final static int AD_CACHE_TU_091 = 118091 ;

    public final static int AD_CACHE_TU_101 = 118101;

    public final static int AD_CACHE_TU_099 = 118099 ;


    public final static int AD_CACHE_TU_100 = 118100 ;
    public final static int AD_CACHE_TU_102 = 118102 ;

    public final static int AD_CACHE_TU_081 = 118081 ;

}
