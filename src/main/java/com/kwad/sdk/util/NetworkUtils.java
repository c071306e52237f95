/*
 * Reports connectivity and carrier facts through Android system services: whether any network or
 * Wi-Fi is connected, a coarse network-generation code, and a carrier group number.
 * getNetworkTypeCode delegates to getNetworkLevel, which checks overall connectivity first, then
 * Wi-Fi, and only then asks TelephonyManager for the mobile radio type. getCarrierType tries the
 * SIM operator code first. It falls back to the subscriber ID prefix only when that finds no match
 * and a decoded permission is granted. Missing services and failures resolve to 0.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.log.Logger;

public class NetworkUtils {
    /**
     * Returns true at the first connected entry; a null manager or a null array gives false.
     */
    public static boolean isAnyNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(""));
        if (connectivityManager != null) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo : networkInfos) {
                    if (networkInfo.isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getApplicationContext().getSystemService(StringDecoder.decode(""));
        NetworkInfo networkInfo = null;
        // The lookup sits inside the try, so a null manager or a thrown exception leaves
        // networkInfo null, which reads as not connected.
        try {
            networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
        }
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public static int getNetworkTypeCode(Context context) {
        return getNetworkLevel(context);
    }

    /**
     * Returns 1, 2 or 3 for the operator groups matched below; it returns 0 when nothing matches,
     * the context or service is missing, or an exception is thrown and logged.
     */
    public static int getCarrierType(final Context context) {
        if (context == null) {
            return 0;
        }
        int type = 0;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager == null) {
                return type;
            }

            // The SIM operator check runs only on API 22 and above; on older devices the
            // subscriber ID path is the only source.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                String mobileOperatorNum = telephonyManager.getSimOperator();
                // 按运营商分组的SIM运营商代码
                if (mobileOperatorNum.equals(StringDecoder.decode(""))
                        || mobileOperatorNum.equals(StringDecoder.decode(""))
                        || mobileOperatorNum.equals(StringDecoder.decode(""))
                        || mobileOperatorNum.equals(StringDecoder.decode(""))) {
                    // Both paths share one numbering: the first group listed maps to 1, the second
                    // to 3 and the third to 2.
                    type = 1;
                } else if (mobileOperatorNum.equals(StringDecoder.decode(""))
                        || mobileOperatorNum.equals(StringDecoder.decode(""))
                        || mobileOperatorNum.equals(StringDecoder.decode(""))) {
                    type = 3;
                } else if (mobileOperatorNum.equals(StringDecoder.decode(""))
                        || mobileOperatorNum.equals(StringDecoder.decode(""))
                        || mobileOperatorNum.equals(StringDecoder.decode(""))) {
                    type = 2;
                }
            }
            // The fallback runs only when the operator code matched nothing, and it needs the
            // decoded permission; an empty subscriber ID returns 0.
            if (type == 0 && ContextCompat.checkSelfPermission(context, StringDecoder.decode("")) ==
                    PackageManager.PERMISSION_GRANTED) {
                String subscriberId = telephonyManager.getSubscriberId();
                if (TextUtils.isEmpty(subscriberId)) {
                    return type;
                }
                if (subscriberId.startsWith(StringDecoder.decode("")) || subscriberId.startsWith(StringDecoder.decode(""))) {
                    type = 1;
                } else if (subscriberId.startsWith(StringDecoder.decode(""))) {
                    type = 3;
                } else if (subscriberId.startsWith(StringDecoder.decode(""))) {
                    type = 2;
                }
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return type;
    }

    /**
     * Returns 0 for no connection or an unrecognized radio, 100 for Wi-Fi, and 2, 3 or 4 for the
     * radio groups below. For example, a device connected over LTE without Wi-Fi passes
     * isAnyNetworkConnected, fails isWifiConnected, and the switch returns 4.
     */
    private static byte getNetworkLevel(Context context) {
        if (context == null) {
            return 0;
        }

        if (!isAnyNetworkConnected(context)) {
            return 0;
        }

        // Wi-Fi wins even when a mobile network is connected at the same time.
        if (isWifiConnected(context)) {
            return 100;
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getApplicationContext().
                getSystemService(StringDecoder.decode(""));
        if (telephonyManager != null) {
            switch (telephonyManager.getNetworkType()) {
                // NETWORK_TYPE_UNKNOWN and any type not listed here, such as NETWORK_TYPE_NR,
                // return 0.
                case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                default:
                    return 0;

                // 2G-era radio types map to 2.
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return 2;

                // 3G-era radio types, including the EVDO and HSPA variants, map to 3.
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return 3;

                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 4;
            }
        }
        return 0;
    }
}
