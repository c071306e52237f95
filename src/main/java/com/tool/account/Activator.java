/*
 * Runs device activation through EdenActive. Each public entry point takes the Activator.class
 * lock and calls run with a type string. run skips new and renew activations within a day of the
 * last success, maps the string to an ActivateType, and then issues the activate, token and
 * recommended-channel requests with one shared listener. On a token that passes its check, the
 * listener stores identifiers, updates the cookie, broadcasts to AccountChangeReceiver and sets
 * sActivatedRet, which run returns.
 */
package com.tool.account;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.eden.ActivateType;
import com.daltedex.eden.EdenActive;
import com.daltedex.eden.ITokenRequirer;
import com.game.matrix_moneyball.StringDecoder;

import java.util.UUID;

public class Activator {
    public static final String TAG = StringDecoder.decode("");
    public static final String AUTH_TOKEN_PREFIX = StringDecoder.decode("");

    public static final String KEY_UNIQUE_ACTIVATE_IDENTIFIER = StringDecoder.decode("");

    public static final String USER_RECOMMEND_CHANNEL_FROM_EDEN = StringDecoder.decode("");

    public static final String IS_ACTIVATED = StringDecoder.decode("");
    public static final String ACTIVATE_TYPE = StringDecoder.decode("");
    public static final String ACTIVATE_TYPE_UPGRADE = StringDecoder.decode("");
    public static final String ACTIVATE_TYPE_NEW = StringDecoder.decode("");
    public static final String ACTIVATE_TYPE_RENEW = StringDecoder.decode("");
    public static final String ACTIVATE_TYPE_EFFECTIVE = StringDecoder.decode("");
    /**
     * One day, which is 86,400,000 ms.
     */
    private static final long ACTIVATE_INTERVAL = DateUtils.DAY_IN_MILLIS;
    /**
     * Held only in memory, so the value starts at 0 in each process and the first new or renew
     * activation is never skipped.
     */
    private static long lastSuccessfulActive = 0L;

    public static final String LOCAL_CHANNEL_FOLDER_NAME = StringDecoder.decode("");
    public static final String LOCAL_CHANNEL_FILE_NAME = StringDecoder.decode("");
    public static final String LOCAL_RECOMMEND_CHANNEL_TAG = StringDecoder.decode("");

    /**
     * Set by run before the Eden calls; the token callback passes it to setActivatorInfo.
     */
    private static String sActivatedType;
    /**
     * Written by the token callback and returned by run; it stays at its last value between runs.
     */
    private static boolean sActivatedRet = false;

    private static ITokenRequirer sEdenRequirerTokenListener = new ITokenRequirer() {
        @Override
        public void onTokenAvailable(String token) {
            // token values are not written to the log
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), "***");
            // Accepts the token only when it is non-null, non-empty and contains the decoded
            // marker.
            if (token != null && token.length() > 0 && token.contains(StringDecoder.decode(""))) {
                TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), "***");
                // Activation info is stored before the cookie update and the broadcast, so the
                // identifiers are already written when receivers react.
                setActivatorInfo(sActivatedType);
                AccountManager.getInst().updateCookie(token);

                BaseUtil.getAppContext().sendBroadcast(new Intent(BaseUtil.getAppContext(), AccountChangeReceiver.class)
                        .setAction(StringDecoder.decode("")));

                sActivatedRet = true;
            } else {
                // obtained non-validated token, do not generate account or set activation info
                sActivatedRet = false;
            }
        }

        @Override
        public void onRecommendAvailable(final String recommendChannel) {
            // store the channel recommended by Eden
            PrefUtil.setKey(StringDecoder.decode(""), recommendChannel);
        }

        @Override
        public void onActivateResult(boolean isSuccess) {
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""), isSuccess);
        }
    };

    /**
     * A renew flag of true maps to the renew type and false maps to the new type; both are subject
     * to the one-day skip in run.
     */
    public static boolean activate(boolean renew) {
        synchronized (Activator.class) {
            return run(renew ? ACTIVATE_TYPE_RENEW : ACTIVATE_TYPE_NEW);
        }
    }

    /**
     * Runs only while IS_ACTIVATED is false and uses the stored activation type, defaulting to
     * new. The lock serializes it with activate and effectiveActivate.
     */
    public static void freshActivate() {
        TLog.i(TAG, StringDecoder.decode(""));

        synchronized (Activator.class) {
            boolean notActivated = !PrefUtil.getKeyBoolean(IS_ACTIVATED, false);
            TLog.i(TAG, StringDecoder.decode("") + notActivated);
            if (notActivated) {
                run(PrefUtil.getKeyString(ACTIVATE_TYPE, ACTIVATE_TYPE_NEW));
            }
        }
    }

    /**
     * The effective type is never skipped by the interval check and does not set IS_ACTIVATED.
     */
    public static boolean effectiveActivate() {
        synchronized (Activator.class) {
            return run(ACTIVATE_TYPE_EFFECTIVE);
        }
    }

    private static boolean run(String type) {
        TLog.i(TAG, StringDecoder.decode("") + type);

        // new and renew activations run at most once per interval
        if ((type.equals(ACTIVATE_TYPE_NEW) || type.equals(ACTIVATE_TYPE_RENEW)) && System.currentTimeMillis() - lastSuccessfulActive < ACTIVATE_INTERVAL) {
            return true;
        }
        // Assigned only after the interval check, so a skipped call leaves the previous type in
        // place for the listener.
        sActivatedType = type;

        ActivateType activateType;
        if (type.equals(ACTIVATE_TYPE_NEW)) {
            activateType = ActivateType.NEW;
        } else if (type.equals(ACTIVATE_TYPE_RENEW)) {
            activateType = ActivateType.RENEW;
        } else if (type.equals(ACTIVATE_TYPE_UPGRADE)) {
            activateType = ActivateType.UPGRADE;
        } else if (type.equals(ACTIVATE_TYPE_EFFECTIVE)) {
            activateType = ActivateType.EFFECTIVE;
        } else {
            // Any unrecognized type string is treated as a new activation.
            activateType = ActivateType.NEW;
        }

        TLog.i(TAG, StringDecoder.decode(""), activateType.toString());

        final Context ctxApp = BaseUtil.getAppContext();
        EdenActive.activate(activateType, ctxApp);
        EdenActive.getToken(ctxApp, sEdenRequirerTokenListener);

        // get recommended channel from Eden
        EdenActive.getRecommendChannel(ctxApp, sEdenRequirerTokenListener);
        // Returns whatever the token callback last stored, which reflects this call only if the
        // callback has already run by this point.
        return sActivatedRet;
    }

    /**
     * Ensures a user identifier exists, generating and saving one to essential prefs if needed,
     * then copies it under KEY_UNIQUE_ACTIVATE_IDENTIFIER. Only types other than effective mark
     * the device as activated and restart the one-day interval.
     */
    private static void setActivatorInfo(String type) {
        TLog.i(TAG, StringDecoder.decode(""), type);

        String userId = AccountUtil.getUserIdentifier();
        if (TextUtils.isEmpty(userId)) {
            userId = generateIdentifier();
            PrefEssentialUtil.setKey(StringDecoder.decode(""), userId);
        }

        PrefUtil.setKey(KEY_UNIQUE_ACTIVATE_IDENTIFIER, userId);
        if (!type.equals(ACTIVATE_TYPE_EFFECTIVE)) {
            PrefUtil.setKey(IS_ACTIVATED, true);
            lastSuccessfulActive = System.currentTimeMillis();
        }
    }

    /**
     * Returns the identifier already stored under KEY_UNIQUE_ACTIVATE_IDENTIFIER if present.
     * Otherwise it builds one from the device id, MAC address and Android id, in that order.
     */
    public static String generateIdentifier() {
        String deviceToken = PrefUtil.getKeyString(KEY_UNIQUE_ACTIVATE_IDENTIFIER, "");
        if (deviceToken.length() > 0) {
            return deviceToken;
        }

        Context ctxApp = BaseUtil.getAppContext();
        TelephonyManager telephonyManager = (TelephonyManager) ctxApp.getSystemService(StringDecoder.decode(""));
        String deviceId = null;
        String macId = null;

        // The device id is read only when the permission check passes; a SecurityException is
        // logged and leaves it null.
        if (PermissionUtil.isPermissionGranted(StringDecoder.decode(""))) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                TLog.e(TAG, StringDecoder.decode(""));
            }
        }

        macId = getMACAddress(ctxApp);
        String androidId = Settings.Secure.getString(ctxApp.getContentResolver(), StringDecoder.decode(""));

        String identifier = "";
        String combinedId[] = new String[3];
        int[] uniqueCombine = new int[2];
        int fieldsWithValue = 0;

        // Nulls become empty strings so the loop below only needs a length check.
        combinedId[0] = (deviceId == null) ? "" : deviceId;
        combinedId[1] = (macId == null) ? "" : macId;
        combinedId[2] = (androidId == null) ? "" : androidId;

        // join at most two non-empty ids
        for (int i = 0; i < combinedId.length; ++i) {
            if (combinedId[i] != null && combinedId[i].length() > 0) {
                if (fieldsWithValue > 0) {
                    identifier = identifier + StringDecoder.decode("") + combinedId[i].trim();
                } else {
                    identifier = combinedId[i].trim();
                }
                ++fieldsWithValue;
            }
            // Stops after two non-empty values. For example, with the device id empty, the MAC
            // address and Android id are joined; with all three present, the Android id is
            // dropped.
            if (fieldsWithValue >= uniqueCombine.length) {
                break;
            }
        }
        // Falls back to a random UUID when none of the three ids has a value, so the result is
        // never empty.
        if (identifier.length() == 0) {
            identifier = UUID.randomUUID().toString();
        }

        return identifier;
    }

    /**
     * Returns null when there is no WifiManager, when getConnectionInfo throws, or when it returns
     * null.
     */
    private static String getMACAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(StringDecoder.decode(""));
        if (wifiManager == null) {
            return null;
        }

        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
        }

        if (wifiInfo == null) {
            return null;
        }
        return wifiInfo.getMacAddress();
    }
}
