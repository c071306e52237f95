/*
 * Static account helpers that split their reads between two stores: the token, cookie, secret,
 * ticket and listener calls go to AccountManager.getInst(), while the user id, phone, login type
 * and Weixin profile fields come straight from PrefEssentialUtil keys. The stored login type is an
 * int that defaults to 1 when unset: 1 means phone login and 2 means Weixin login. The login
 * overloads either toast the current account or open LoginPreActivity. logout records a stat event
 * before handing off to LogoutTask, and validateCookie falls back to Activator.activate(false)
 * when the stored cookie is unusable.
 */
package com.tool.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.game.matrix_moneyball.StringDecoder;

import java.util.HashMap;
import java.util.Map;

public class AccountUtil {
    /**
     * Package name passed to the package manager lookup in isWeixinInstalled.
     */
    public static final String WEIXIN_PACKAGE_NAME = StringDecoder.decode("");
    private static final String TAG = StringDecoder.decode("");

    /**
     * Acts only when the new token is non-empty and differs from the current one, so an empty
     * token or a repeat of the same token leaves the cookie untouched.
     */
    public static void setToken(String newToken) {
        String curToken = AccountManager.getInst().getToken();
        if (!TextUtils.isEmpty(newToken) && !TextUtils.equals(newToken, curToken)) {
            // token values are not written to the log
            Log.i(TAG, String.format(StringDecoder.decode(""), "***", "***"));
            // The cookie is the decoded prefix followed by the raw token; parseAuthTokenFromCookie
            // reads a token back out of a cookie string by its markers.
            AccountManager.getInst().updateCookie(StringDecoder.decode("") + newToken);
        }

    }

    public static String getAuthToken() {
        return AccountManager.getInst().getToken();
    }

    public static String getCookie() {
        return AccountManager.getInst().getCookie();
    }

    public static String getUserId() {
        return PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
    }

    public static String getLoginPhone() {
        return PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
    }

    public static boolean isLogged() {
        return AccountManager.getInst().isLogin();
    }

    /**
     * The default of 1 makes an unset login type read as phone login, the same default used by
     * isPhoneLogin and isWeixinLogin.
     */
    public static int getLoginType() {
        return PrefEssentialUtil.getKeyInt(StringDecoder.decode(""), 1);
    }

    /**
     * Maps type 1, type 2 and any other stored value to three separate decoded labels.
     */
    public static String getLoginTypeStr() {
        int iLoginType = PrefEssentialUtil.getKeyInt(StringDecoder.decode(""), 1);
        if (iLoginType == 1) {
            return StringDecoder.decode("");
        } else if (iLoginType == 2) {
            return StringDecoder.decode("");
        } else {
            return StringDecoder.decode("");
        }
    }

    public static boolean isWeixinLogin() {
        return PrefEssentialUtil.getKeyInt(StringDecoder.decode(""), 1) == 2;
    }

    public static String getWeixinOpenId() {
        return PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
    }

    public static String getWeixinDisplayName() {
        return PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
    }

    public static String getWeixinNickName() {
        return PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
    }

    /**
     * The phone is read through PrefUtil rather than PrefEssentialUtil, and an empty phone yields
     * an empty nickname even for Weixin logins.
     */
    public static String getNickName() {
        String phone = PrefUtil.getKeyString(StringDecoder.decode(""), "");
        String nickName = "";
        if (!TextUtils.isEmpty(phone)) {
            if (isWeixinLogin()) {
                nickName = getWeixinNickName();
            } else {
                // Keeps the phone from index 2 up to, but not including, its last character; for
                // example, "12345678901" becomes substring(2, 10), which is "34567890", before it
                // goes into the format string.
                nickName = String.format(StringDecoder.decode(""), phone.substring(2, phone.length() - 1));
            }
        }
        return nickName;
    }

    public static String getWeixinHeadUrl() {
        return PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
    }

    public static boolean isPhoneLogin() {
        return PrefEssentialUtil.getKeyInt(StringDecoder.decode(""), 1) == 1;
    }

    public static String getSecret() {
        return AccountManager.getInst().getSecret();
    }

    public static String getTicket() {
        return AccountManager.getInst().getTicket();
    }

    @Deprecated
    public static String getLoginNormalizePhone() {
        return AccountManager.getInst().getLoginNormalizePhone();
    }

    public static String getUserIdentifier() {
        return PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
    }

    /**
     * Returns "" for an empty cookie or when the start marker is absent; otherwise the token runs
     * from just past the start marker to the end marker's index, or to the end of the cookie when
     * no end marker is found.
     */
    public static String parseAuthTokenFromCookie(String istrCookie) {
        if (TextUtils.isEmpty(istrCookie)) {
            return "";
        }
        int nPos = istrCookie.indexOf(StringDecoder.decode(""));
        if (nPos < 0) {
            return "";
        }
        // Skipping the marker's length keeps the marker text itself out of the returned token.
        nPos += StringDecoder.decode("").length();
        int nEndPos = istrCookie.indexOf(StringDecoder.decode(""));
        return istrCookie.substring(nPos, nEndPos >= 0 ? nEndPos : istrCookie.length());
    }

    public static void registerListener(@NonNull IAccountListener listener) {
        AccountManager.getInst().registerListener(listener);
    }

    public static void unregisterListener(IAccountListener listener) {
        AccountManager.getInst().unregisterListener(listener);
    }

    /**
     * Delegates with login type 1, the same value that stands for phone login elsewhere in this
     * class.
     */
    public static void login(@NonNull Context iContext, @NonNull String strEntrance) {
        login(iContext, strEntrance, 1);
    }

    /**
     * Same default login type of 1, with the scene string passed through as an extra.
     */
    public static void login(@NonNull Context iContext, @NonNull String strEntrance, String strScene) {
        login(iContext, strEntrance, 1, strScene);
    }

    /**
     * When already logged in, only a toast is shown: a fixed message for Weixin, or a message
     * followed by the normalized phone otherwise. No login screen opens in that case.
     */
    public static void login(@NonNull Context iContext, @NonNull String strEntrance, int loginType) {
        if (isLogged()) {
            if (isWeixinLogin()) {
                ToastUtil.showMessage(iContext, StringDecoder.decode(""), Toast.LENGTH_LONG);
            } else {
                ToastUtil.showMessage(iContext, StringDecoder.decode("") + getLoginNormalizePhone(), Toast.LENGTH_LONG);
            }
        } else {
            Intent intent = new Intent(iContext, LoginPreActivity.class);
            intent.putExtra(StringDecoder.decode(""), strEntrance);
            intent.putExtra(StringDecoder.decode(""), loginType);
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when iContext is an application or
            // service context rather than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iContext.startActivity(intent);
        }
    }

    /**
     * Identical to the three-argument overload except that it also puts strScene into the intent
     * extras.
     */
    public static void login(@NonNull Context iContext, @NonNull String strEntrance, int loginType, String strScene) {
        if (isLogged()) {
            if (isWeixinLogin()) {
                ToastUtil.showMessage(iContext, StringDecoder.decode(""), Toast.LENGTH_LONG);
            } else {
                ToastUtil.showMessage(iContext, StringDecoder.decode("") + getLoginNormalizePhone(), Toast.LENGTH_LONG);
            }
        } else {
            Intent intent = new Intent(iContext, LoginPreActivity.class);
            intent.putExtra(StringDecoder.decode(""), strEntrance);
            intent.putExtra(StringDecoder.decode(""), loginType);
            intent.putExtra(StringDecoder.decode(""), strScene);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            iContext.startActivity(intent);
        }
    }

    /**
     * getPackageInfo throws when the package is not installed; that exception is caught and
     * printed, so the method returns false.
     */
    public static boolean isWeixinInstalled() {
        try {
            if (BaseUtil.getAppContext().getPackageManager().getPackageInfo(WEIXIN_PACKAGE_NAME, 0) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * When not logged in, it shows a toast and returns without recording a stat event or starting
     * the task. Otherwise it records the stored identifier and the backup flag, then runs
     * LogoutTask.
     */
    public static void logout(Activity iActivity, boolean useBackupIfProviderInValid) {
        if (!isLogged()) {
            ToastUtil.showMessage(iActivity, StringDecoder.decode(""));
            return;
        }
        Map<String, Object> p = new HashMap<>();
        p.put(StringDecoder.decode(""), PrefEssentialUtil.getKeyString(StringDecoder.decode(""), ""));
        p.put(StringDecoder.decode(""), useBackupIfProviderInValid);
        StatRecorder.record(StringDecoder.decode(""), p);

        new LogoutTask(iActivity, useBackupIfProviderInValid).execute();
    }

    /**
     * check auth token in preference integrity.
     */
    public static void outputToken() {
        // Compares the token from AccountManager with one parsed from the stored cookie
        // preference; a mismatch throws only in debug mode and is ignored otherwise.
        String strAuthToken = getAuthToken();
        String strAuthTokenCookie = parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString(StringDecoder.decode(""), ""));
        if (BaseUtil.isDebugMode() && !TextUtils.equals(strAuthToken, strAuthTokenCookie)) {
            TLog.i(TAG, StringDecoder.decode(""));
            throw new IllegalStateException(String.format(StringDecoder.decode(""), strAuthToken, strAuthTokenCookie));
        }
    }

    /**
     * check secret in preference integrity.
     */
    public static void outputSecret() {
        // Same debug-only consistency check as outputToken, here comparing the AccountManager
        // secret with the raw preference value.
        String strSecret = getSecret();
        String strSecretCookie = PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
        if (BaseUtil.isDebugMode() && !TextUtils.equals(strSecret, strSecretCookie)) {
            TLog.i(TAG, StringDecoder.decode(""));
            throw new IllegalStateException(String.format(StringDecoder.decode(""), strSecret, strSecretCookie));
        }
    }

    /**
     * test string op
     */
    public static void testPerformance() {
        // Times 100 token reads from AccountManager against 100 parses of the stored cookie and
        // logs each elapsed time in milliseconds.
        long timeStart = System.currentTimeMillis();
        for (int i = 0; i < 100; i++) {
            getAuthToken();
        }
        long timeEnd = System.currentTimeMillis();
        TLog.i(TAG, StringDecoder.decode(""), timeEnd - timeStart);

        timeStart = System.currentTimeMillis();
        for (int i = 0; i < 100; i++) {
            parseAuthTokenFromCookie(PrefEssentialUtil.getKeyString(StringDecoder.decode(""), ""));
        }
        timeEnd = System.currentTimeMillis();
        TLog.i(TAG, StringDecoder.decode(""), timeEnd - timeStart);
    }

    public static int getListenersCount() {
        return AccountManager.getInst().getListenersCount();
    }

    /**
     * check if cookie is validated, if invalid, perform activate
     * @return true if valid, else the result of the activation
     */
    public static boolean validateCookie() {
        // An empty cookie, or one lacking the expected prefix, triggers a new-type activation
        // (renew is false). The activation result is both recorded as a stat event and returned. A
        // cookie that passes the check returns true without activating.
        String cookie = PrefEssentialUtil.getKeyString(StringDecoder.decode(""), "");
        if (TextUtils.isEmpty(cookie) || !cookie.startsWith(StringDecoder.decode(""))) {
            boolean result = Activator.activate(false);
            StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode("") + result);
            return result;
        }
        return true;
    }
}
