/*
 * A single shared instance. The cookie and its token are cached in memory: load reads them lazily
 * under the instance lock, and reload throws them away. Secret, ticket, phone and login type are
 * read from the preferences on every call. The event methods only pass each event on to the
 * registered listeners, in the order they registered, on the caller's thread. updateCookie is the
 * one place where the token changes, and it alone sends onTokenUpdate.
 */
package com.tool.account;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The account state: the cookie (and the auth token in it), the login secret and ticket, kept in
 * PrefEssentialUtil, and the listeners told of each account event.
 */
public class AccountManager {
    /**
     * Visible to the package; the cookie stored under this key is what load reads.
     */
    static final String KEY_COOKIE = "seattle_tp_cookie";
    private static final String KEY_SECRET = "account_secret";
    private static final String KEY_TICKET = "account_ticket";
    private static final String KEY_LOGIN_PHONE = "account_login_phone";
    private static final String KEY_LOGIN_TYPE = "account_login_type";
    private static final String AUTH_TOKEN_NAME = "auth_token=";

    private static final AccountManager sInst = new AccountManager();

    /**
     * Copy-on-write: each event loops over a snapshot, so a listener that registers or unregisters
     * during an event changes only the later events.
     */
    private final CopyOnWriteArrayList<IAccountListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * Null means not read yet: load fills it and reload clears it. mToken matters only while
     * mCookie is non-null.
     */
    private String mCookie;
    private String mToken;

    public static AccountManager getInst() {
        return sInst;
    }

    /**
     * The auth token in a cookie: the value of its "auth_token=" entry, or the whole cookie when
     * it is a bare value without a name; "" when there is none.
     */
    static String parseToken(String cookie) {
        if (TextUtils.isEmpty(cookie)) {
            return "";
        }
        // For "uid=7; auth_token=abc" the second entry, once trimmed, gives "abc"; the first entry
        // that starts with the name wins, and "auth_token=" alone gives "".
        for (String entry : cookie.split(";")) {
            entry = entry.trim();
            if (entry.startsWith(AUTH_TOKEN_NAME)) {
                return entry.substring(AUTH_TOKEN_NAME.length());
            }
        }
        // With no named entry, a plain " abc " is taken as the token "abc", but "uid=7" gives "".
        return cookie.contains("=") ? "" : cookie.trim();
    }

    /**
     * Reads the preference once and reuses it until reload sets mCookie to null; the lock makes
     * sure the cookie and its token are set together.
     */
    private synchronized void load() {
        if (mCookie == null) {
            mCookie = PrefEssentialUtil.getKeyString(KEY_COOKIE, "");
            mToken = parseToken(mCookie);
        }
    }

    /** Forgets what was read, so that the next call reads the stored state again. */
    synchronized void reload() {
        // mToken is left as it is; the next load overwrites it with the stored cookie's token.
        mCookie = null;
    }

    public synchronized String getCookie() {
        load();
        return mCookie;
    }

    /** The auth token; "" when there is none, never null. */
    public synchronized String getToken() {
        load();
        return mToken;
    }

    /**
     * Needs both a stored secret and a token in the cookie; if either is missing, the user counts
     * as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getSecret()) && !TextUtils.isEmpty(getToken());
    }

    /**
     * Not cached, so reload is not needed for this value or the others below.
     */
    public String getSecret() {
        return PrefEssentialUtil.getKeyString(KEY_SECRET, "");
    }

    public String getTicket() {
        return PrefEssentialUtil.getKeyString(KEY_TICKET, "");
    }

    public String getLoginNormalizePhone() {
        return PrefEssentialUtil.getKeyString(KEY_LOGIN_PHONE, "");
    }

    public void setLoginType(int loginType) {
        PrefEssentialUtil.setKey(KEY_LOGIN_TYPE, loginType);
    }

    /** Stores the cookie; when the token in it changed, tells the listeners. */
    public void updateCookie(String cookie) {
        String token;
        synchronized (this) {
            // load comes first so that mToken holds the stored cookie's token to compare with;
            // after a reload it would still be the old cookie's token.
            load();
            // A null cookie is stored as "", whose token is "", so clearing the cookie tells the
            // listeners only if a token was held.
            cookie = cookie == null ? "" : cookie;
            PrefEssentialUtil.setKey(KEY_COOKIE, cookie);
            mCookie = cookie;
            token = parseToken(cookie);
            // Example: the stored "auth_token=a; x=1" becomes "auth_token=a; x=2". The new cookie
            // is stored, but the token stays "a", so no listener is told.
            if (token.equals(mToken)) {
                return;
            }
            mToken = token;
        }
        // Listeners are told outside the lock, so a listener that calls back into the manager does
        // not run while the lock is held.
        for (IAccountListener listener : mListeners) {
            listener.onTokenUpdate(token);
        }
    }

    /** Stores what a successful login hands over: secret, ticket, the phone, and its cookie. */
    public void updateSecretInfo(Context context, LoginResponse response, String phone) {
        // Null fields are stored as "", so the getters never return null.
        PrefEssentialUtil.setKey(KEY_SECRET, response.getSecret() == null ? "" : response.getSecret());
        PrefEssentialUtil.setKey(KEY_TICKET, response.getTicket() == null ? "" : response.getTicket());
        PrefEssentialUtil.setKey(KEY_LOGIN_PHONE, phone == null ? "" : phone);
        // A response without a cookie leaves the old cookie and token in place.
        if (!TextUtils.isEmpty(response.getCookie())) {
            updateCookie(response.getCookie());
        }
    }

    public void registerListener(IAccountListener listener) {
        // addIfAbsent keeps one entry for each listener, compared with equals, so a listener
        // registered twice still hears each event once.
        mListeners.addIfAbsent(listener);
    }

    public void unregisterListener(IAccountListener listener) {
        // Removes one matching entry; a listener that was never registered is ignored.
        mListeners.remove(listener);
    }

    public int getListenersCount() {
        return mListeners.size();
    }

    /**
     * Only tells the listeners; nothing is stored here.
     */
    public void onLoginVerifySuccess(LoginResponse response) {
        for (IAccountListener listener : mListeners) {
            listener.onLoginVerifySuccess(response);
        }
    }

    public void onLoginVerifyFailed(int bizError) {
        for (IAccountListener listener : mListeners) {
            listener.onLoginVerifyFailed(bizError);
        }
    }

    public void onLoginSuccess(String loginFrom) {
        for (IAccountListener listener : mListeners) {
            listener.onLoginSuccess(loginFrom);
        }
    }

    public void onLoginExitByUser(String loginFrom, int resultCode) {
        for (IAccountListener listener : mListeners) {
            listener.onLoginExitByUser(loginFrom, resultCode);
        }
    }

    /** Clears the login and takes the cookie the logout handed back, then tells the listeners. */
    void onLogoutSuccess(boolean isKickOff, String cookie) {
        // The login type is removed as well, so the next login has to set it again.
        PrefEssentialUtil.deleteKey(KEY_SECRET);
        PrefEssentialUtil.deleteKey(KEY_TICKET);
        PrefEssentialUtil.deleteKey(KEY_LOGIN_PHONE);
        PrefEssentialUtil.deleteKey(KEY_LOGIN_TYPE);
        // Runs before onLogoutSuccess. Example: LogoutTask without a server answer passes "". If a
        // token was held, the listeners hear onTokenUpdate("") first and onLogoutSuccess after it.
        updateCookie(cookie);
        for (IAccountListener listener : mListeners) {
            listener.onLogoutSuccess(isKickOff);
        }
    }

    void onLogoutFailed(boolean isKickOff) {
        for (IAccountListener listener : mListeners) {
            listener.onLogoutFailed(isKickOff);
        }
    }
}
