/*
 * In the code shown, the login and logout events arrive on the UI thread, through
 * LoginDialogFragment and LogoutTask; onTokenUpdate comes from whichever thread calls
 * updateCookie.
 */
package com.tool.account;

/**
 * Hears account events from AccountManager. Each event has an empty body, so a listener overrides
 * only the events it needs.
 */
public abstract class IAccountListener {

    public void onLoginSuccess(String loginFrom) {
    }

    public void onTokenUpdate(String token) {
    }

    public void onLoginVerifySuccess(LoginResponse response) {
    }

    public void onLoginVerifyFailed(int bizError) {
    }

    public void onLoginExitByUser(String loginFrom, int resultCode) {
    }

    public void onLogoutSuccess(boolean isKickOff) {
    }

    public void onLogoutFailed(boolean isKickOff) {
    }
}
