package com.tool.account;

/** How a third-party sign-in (ThirdLoginPresenter) reports to the login screen. */
public interface LoginInnerCallback {
    /** The third party has authorized; the app's server is being asked. UI thread. */
    void onBegin();

    /** The app's server answered. Worker thread. */
    void onCallBack(LoginResponse loginResponse);

    /** The app's server could not be reached or answered nothing usable. */
    void onFailed();

    /** The user did not authorize the sign-in. UI thread. */
    void onThirdNoAuth();
}
