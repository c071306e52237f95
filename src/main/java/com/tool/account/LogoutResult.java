/*
 * Only resultCode comes from JSON; the transient cookie is set after parsing, and LogoutTask
 * treats 2000 as success.
 */
package com.tool.account;

/** The login server's answer to a logout, read with Gson; the cookie comes from its header. */
public class LogoutResult {
    private int resultCode;
    private transient String cookie;

    public int getResultCode() {
        return resultCode;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
