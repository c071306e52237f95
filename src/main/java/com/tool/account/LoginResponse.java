/*
 * Gson fills the plain fields from the server's JSON. cookie is transient, so Gson neither reads
 * nor writes it, and the caller sets it from the HTTP response. Success depends on resultCode
 * alone.
 */
package com.tool.account;

/** The login server's answer to a sign-in (phone code or WeChat), read with Gson. */
public class LoginResponse {
    private int resultCode;
    private String errMsg;
    private String accessToken;
    private String secret;
    private String ticket;
    private String weixinExt;
    /**
     * ThirdLoginPresenter fills this from the HTTP response, and AccountManager.updateSecretInfo
     * stores it when it is not empty.
     */
    private transient String cookie;

    /**
     * Delegates to LoginHelper, which decides what an error response holds.
     */
    public static LoginResponse generateErrorLoginResponse() {
        return LoginHelper.generateErrorLoginResponse();
    }

    /**
     * 2000 is the success code throughout the account code; LoginDialogFragment and LogoutTask
     * test for the same value.
     */
    public boolean isLoginSuc() {
        return resultCode == 2000;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getWeixinExt() {
        return weixinExt;
    }

    public void setWeixinExt(String weixinExt) {
        this.weixinExt = weixinExt;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    @Override
    public String toString() {
        // secrets and tokens are not written out
        return "LoginResponse{resultCode=" + resultCode + ", errMsg=" + errMsg + "}";
    }
}
