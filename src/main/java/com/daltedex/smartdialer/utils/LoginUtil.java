/*
 * Reacts to account changes: a login is broadcast on the app's event bus, and a logout clears the
 * web view cookie store.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.webkit.CookieManager;

import com.daltedex.smartdialer.constants.LiveEventKeys;
import com.jeremyliao.liveeventbus.LiveEventBus;

/**
 * What the app does after a login and after a logout.
 */
public class LoginUtil {
    /** Tells the screens that show the account (the settings home) that a login happened. */
    public static void login() {
        LiveEventBus.get(LiveEventKeys.EVENT_LOGIN).post(true);
    }

    /** Drops the logged-out account's web session: the cookies of the app's web pages. */
    public static void logoutClean(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Passing a null callback means nothing is told when removal ends. flush then writes the
        // cookie store to persistent storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }
}
