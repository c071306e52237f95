/*
 * Reads the server address from a system property on every call, so a change to the property takes
 * effect with the next request.
 */
package com.daltedex.dialer.base.baseutil.net;

/**
 * The app's one server setting: the address every request of the app goes to (API, login, time
 * and upgrade services). The system property "app.server" sets it; the start and the tests point
 * it at the stand-in server on this machine.
 */
public final class ServerSetting {
    private ServerSetting() {
    }

    /** The server's base URL, for example "http://127.0.0.1:8787", without a trailing slash. */
    public static String getServerUrl() {
        String url = System.getProperty("app.server", "http://127.0.0.1:8787");
        // Only one trailing slash is trimmed: a value ending in "//" keeps one.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
