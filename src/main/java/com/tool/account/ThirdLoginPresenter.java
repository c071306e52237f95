/*
 * weixinLogin starts the WeChat authorization, and its callback receives the auth code. A
 * non-empty code is posted as JSON to the server's /weixin/login on an IO thread. The parsed
 * LoginResponse, with the HTTP response's cookie attached, goes to onCallBack; nothing here stores
 * it in AccountManager, so the callback has to pass it on.
 */
package com.tool.account;

import android.app.Activity;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.HttpClientWrapper;
import com.daltedex.dialer.base.baseutil.net.NativeHttpResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.WeixinSignIn;

import java.util.concurrent.TimeUnit;

/**
 * The WeChat login: WeChat authorizes the user and hands back a code, which the login server
 * turns into the app's account. The callback hears each step.
 */
public class ThirdLoginPresenter {
    private final Activity mActivity;
    private final LoginInnerCallback mCallback;

    public ThirdLoginPresenter(Activity activity, LoginInnerCallback callback) {
        mActivity = activity;
        mCallback = callback;
    }

    public void weixinLogin() {
        WeixinSignIn.authorize(mActivity, BaseUtil.getBasePackageInfo().weixinAppId, authCode -> {
            // A null or empty code means the user did not authorize, and the server is not called.
            if (TextUtils.isEmpty(authCode)) {
                mCallback.onThirdNoAuth();
                return;
            }
            // onBegin always comes before the request is queued.
            mCallback.onBegin();
            BackgroundExecutor.execute(() -> {
                LoginResponse response = weixinAuthLogin(authCode);
                // Null stands for both no answer and an unreadable body; onFailed, like
                // onCallBack, runs on the IO thread.
                if (response == null) {
                    mCallback.onFailed();
                } else {
                    mCallback.onCallBack(response);
                }
            }, BackgroundExecutor.ThreadType.IO);
        });
    }

    private static LoginResponse weixinAuthLogin(String authCode) {
        JsonObject message = new JsonObject();
        message.addProperty("code", authCode);
        // HTTPS on port 443 with the stored account cookie; connecting waits up to 20 seconds and
        // reading up to 10.
        NativeHttpResponse response = new HttpClientWrapper(3).requestMethod(1).api("/weixin/login")
                .isHttps(true).port(443).cookie(AccountUtil.getCookie()).message(message.toString()).version(1)
                .connectTimeOut(20, TimeUnit.SECONDS).readTimeOut(10, TimeUnit.SECONDS).send();
        // No response or an empty body gives null rather than an empty LoginResponse.
        if (response == null || TextUtils.isEmpty(response.body)) {
            return null;
        }
        try {
            // A body that isn't JSON for this class throws JsonSyntaxException, a RuntimeException
            // caught below; a JSON null gives null, hence the check.
            LoginResponse loginResponse = new Gson().fromJson(response.body, LoginResponse.class);
            if (loginResponse != null) {
                // The cookie is not part of the JSON, so it is copied from the HTTP response for
                // the login to store.
                loginResponse.setCookie(response.cookie);
            }
            return loginResponse;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
