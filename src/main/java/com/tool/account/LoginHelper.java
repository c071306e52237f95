/*
 * Runs the phone-code login against the account server and a few related account calls. Each login
 * request builds a JSON body holding the AES-encrypted code and the phone number, sends it over
 * HTTPS on port 443 with the stored cookie, and turns the reply into a result code, a
 * LoginResponse or a LogoutResult. authLogin runs authLoginInner at most twice. authLoginInner
 * calls verifyCode first and falls back to encryptVerifyCode when that gives nothing, or gives a
 * 2000 result without a secret; verifyCode hands bodies it cannot parse to
 * specialDealVerifyCodeResponse. The other static helpers check network state and device vendor,
 * upload one Base64 value with a single retry, and fetch withdraw records, delivering the result
 * on the main thread.
 */
package com.tool.account;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.OSUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.HttpClientWrapper;
import com.daltedex.dialer.base.baseutil.net.NativeHttpResponse;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.game.matrix_moneyball.StringDecoder;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;

/**
 * Has only static members. Every network method except getWithdrawRecordInfo waits for its reply
 * on the calling thread, and authLogin and uploadThirdInfo can also sleep, so these belong off the
 * main thread.
 */
final class LoginHelper {

    /**
     * Endpoint paths passed to api(): the verification path is used only by requestVerifyCode, the
     * login path by both verifyCode and encryptVerifyCode, and the logout path by authLogout.
     */
    private static final String LOGIN_API_AUTH_VERIFICATION = StringDecoder.decode("");
    private static final String LOGIN_API_AUTH_LOGIN = StringDecoder.decode("");
    private static final String LOGIN_API_AUTH_LOGOUT = StringDecoder.decode("");

    /**
     * @return -1表示网络错误，-2表示Json解析错误
     */
    static int requestVerifyCode(String code, String phone) {
        // The code is AES-encrypted with a fixed key before it goes into the body, so the plain
        // code never enters the request.
        String encryptedCode = AESUtil.encrypt(code, StringDecoder.decode(""));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), encryptedCode);
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jsonObject.put(StringDecoder.decode(""), phone);
            jsonObject.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
        }
        // send() returns the reply directly, so this call blocks for the whole round trip, bounded
        // by the 20 s connect timeout and 10 s read timeout.
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(3).requestMethod(1)
                .host(StringDecoder.decode("")).port(443).api(LOGIN_API_AUTH_VERIFICATION)
                .isHttps(true)
                .cookie(AccountUtil.getCookie())
                .message(String.valueOf(jsonObject)).version(1).allowRequestGzip(true)
                .connectTimeOut(20, TimeUnit.SECONDS).readTimeOut(10, TimeUnit.SECONDS);
        NativeHttpResponse response = httpClientWrapper.send();
        // A null response and an empty body both skip parsing and end in the -1 below.
        String res = response != null ? response.body : "";
        if (!TextUtils.isEmpty(res)) {
            try {
                Map<String, Object> extras = new HashMap<>();
                extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
                extras.put(StringDecoder.decode(""), res);
                // The raw body is recorded before parsing, so the stat keeps the server reply even
                // when the parse that follows fails.
                StatRecorder.record(StringDecoder.decode(""), extras);
                JSONObject resJsonObject = new JSONObject(res);
                // getInt throws JSONException when the field is missing or not numeric, which
                // turns into -2.
                return resJsonObject.getInt(StringDecoder.decode(""));
            } catch (JSONException e) {
                Map<String, Object> extras = new HashMap<>();
                extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
                extras.put(StringDecoder.decode(""), e.getMessage());
                StatRecorder.record(StringDecoder.decode(""), extras);

                return -2;
            } catch (Exception e) {
                Map<String, Object> extras = new HashMap<>();
                extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
                extras.put(StringDecoder.decode(""), e.getMessage());
                StatRecorder.record(StringDecoder.decode(""), extras);
                // Any exception other than JSONException gives -3.
                return -3;
            }
        }
        return -1;
    }

    @NonNull
    static LoginResponse authLogin(String code, String phone) {
        LoginResponse result = authLoginInner(code, phone);
        // 2000 is the success code throughout this class; any other code, including the 10000
        // error response, causes one retry.
        if (result.getResultCode() != 2000) {
            // 失败后等待一秒再重试一次
            try {
                // An interrupt only cuts the wait short; the retry still runs.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            // The second result is returned whatever its code, and only this retry path records
            // that code; a first-try success records nothing.
            result = authLoginInner(code, phone);

            Map<String, Object> extra = new HashMap<>();
            extra.put(StringDecoder.decode(""), StringDecoder.decode(""));
            extra.put(StringDecoder.decode(""), result.getResultCode());
            StatRecorder.record(StringDecoder.decode(""), extra);
        }

        return result;
    }

    @Nullable
    static LogoutResult authLogout() {
        // Logout sends an empty message body with the current cookie and the same timeouts as
        // login.
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(1).requestMethod(1)
                .host(StringDecoder.decode("")).port(443).api(LOGIN_API_AUTH_LOGOUT)
                .isHttps(true)
                .cookie(AccountUtil.getCookie());

        httpClientWrapper.message("").version(1).allowRequestGzip(true)
                .connectTimeOut(20, TimeUnit.SECONDS).readTimeOut(10, TimeUnit.SECONDS);

        NativeHttpResponse response = httpClientWrapper.send();

        String responseString = "";
        if (response != null) {
            responseString = response.body;
        }

        if (TextUtils.isEmpty(responseString)) {
            // A null response, an empty body, a null parse result and any parse exception all give
            // null, so callers must treat null as a failed logout.
            return null;
        }

        LogoutResult result = null;
        try {
            result = new Gson().fromJson(responseString, LogoutResult.class);
            if (result == null) {
                return null;
            }
            // response is non-null here, because responseString is only filled from a non-null
            // response and an empty one returned early. The cookie is replaced only when the reply
            // carries one; both login paths copy it unconditionally.
            if (!TextUtils.isEmpty(response.cookie)) {
                result.setCookie(response.cookie);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return null;
        }

        return result;
    }

    @NonNull
    private static LoginResponse authLoginInner(String code, String phone) {
        // Marks that the fallback request was made, so the second stat below counts only successes
        // reached through the fallback.
        boolean withVerifyCallBefore = false;
        LoginResponse response = verifyCode(code, phone);

        // The fallback runs in two cases: verifyCode gave no object, or it gave 2000 with an empty
        // secret. A non-2000 reply from verifyCode is kept as it is. For example, verifyCode gives
        // code 2000 with secret "", so encryptVerifyCode runs; if that returns 2000 with a secret,
        // both stats are recorded outside the debug server.
        if (response == null || (response.getResultCode() == 2000 && TextUtils.isEmpty(response.getSecret()))) {
            response = encryptVerifyCode(code, phone);
            withVerifyCallBefore = true;

            if (!BaseUtil.getAdapter().isDebugServer()) {
                StatRecorder.record(StringDecoder.decode(""), StringDecoder.decode(""), true);
            }
        }

        if (response == null) {
            // When both requests give no object, callers still get an object: an error response
            // built by LoginResponse.
            return LoginResponse.generateErrorLoginResponse();
        }

        if (response.getResultCode() == 2000 && !TextUtils.isEmpty(response.getSecret())
                && withVerifyCallBefore && !BaseUtil.getAdapter().isDebugServer()) {
            StatRecorder.record(StringDecoder.decode(""), StringDecoder.decode(""), true);
        }

        return response;
    }

    /**
     * Sends the same kind of body to the same login path as verifyCode, but on any parse failure
     * it posts the exception to the crash reporter and returns null, with no second parse attempt.
     */
    private static LoginResponse encryptVerifyCode(String code, String phone) {
        LoginResponse encryptResponse = null;
        String encryptedCode = AESUtil.encrypt(code, StringDecoder.decode(""));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), encryptedCode);
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jsonObject.put(StringDecoder.decode(""), phone);
            jsonObject.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
        }
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(3).requestMethod(1)
                .host(StringDecoder.decode("")).port(443).api(LOGIN_API_AUTH_LOGIN)
                .cookie(AccountUtil.getCookie())
                .message(String.valueOf(jsonObject)).version(1).isHttps(true).allowRequestGzip(true)
                .connectTimeOut(20, TimeUnit.SECONDS).readTimeOut(10, TimeUnit.SECONDS);
        NativeHttpResponse response = httpClientWrapper.send();
        String responseString = "";
        if (response != null) {
            responseString = response.body;
        }
        if (TextUtils.isEmpty(responseString)) {
            return null;
        }
        try {
            encryptResponse = new Gson().fromJson(responseString, LoginResponse.class);
            if (encryptResponse != null) {
                // The cookie from the reply is copied even when it is null or empty.
                encryptResponse.setCookie(response.cookie);
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return null;
        }

        return encryptResponse;
    }

    /**
     * Returns null for an empty body or when both parse attempts fail. Otherwise it returns the
     * parsed response, carrying the cookie from the reply.
     */
    private static LoginResponse verifyCode(String code, String phone) {
        LoginResponse verifyCodeResponse = null;
        String encryptedCode = AESUtil.encrypt(code, StringDecoder.decode(""));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder.decode(""), encryptedCode);
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));
            jsonObject.put(StringDecoder.decode(""), phone);
            jsonObject.put(StringDecoder.decode(""), 1);
        } catch (JSONException e) {
        }
        HttpClientWrapper httpClientWrapper = new HttpClientWrapper(3).requestMethod(1)
                .host(StringDecoder.decode("")).port(443).api(LOGIN_API_AUTH_LOGIN)
                .cookie(AccountUtil.getCookie())
                .message(String.valueOf(jsonObject)).version(1).allowRequestGzip(true)
                .isHttps(true)
                .connectTimeOut(20, TimeUnit.SECONDS).readTimeOut(10, TimeUnit.SECONDS);
        NativeHttpResponse response = httpClientWrapper.send();
        String res = response != null ? response.body : "";
        if (TextUtils.isEmpty(res)) {
        } else {
            try {
                verifyCodeResponse = new Gson().fromJson(res, LoginResponse.class);
                if (verifyCodeResponse != null) {
                    verifyCodeResponse.setCookie(response.cookie);
                }
            } catch (IllegalStateException e) {
                Map<String, Object> extras = new HashMap<>();
                extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
                extras.put(StringDecoder.decode(""), res);
                StatRecorder.record(StringDecoder.decode(""), extras);
                verifyCodeResponse = specialDealVerifyCodeResponse(res);
                if (verifyCodeResponse != null) {
                    verifyCodeResponse.setCookie(response.cookie);
                } else {
                    StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } catch (Exception e) {
                Map<String, Object> extras = new HashMap<>();
                extras.put(StringDecoder.decode(""), StringDecoder.decode(""));
                extras.put(StringDecoder.decode(""), res);
                StatRecorder.record(StringDecoder.decode(""), extras);
                verifyCodeResponse = specialDealVerifyCodeResponse(res);
                if (verifyCodeResponse != null) {
                    verifyCodeResponse.setCookie(response.cookie);
                } else {
                    StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }
        }
        return verifyCodeResponse;
    }

    /**
     * Used only after Gson fails on a verify reply; null means neither pass worked.
     */
    private static LoginResponse specialDealVerifyCodeResponse(String verifyCodeResponse) {
        // 先按JSON对象逐字段解析，失败则去掉首尾字符后再用Gson解析
        try {
            // The first pass requires the result-code field as an int, because getInt throws; the
            // other fields use optString, so missing ones become empty strings.
            JSONObject jsonObject = new JSONObject(verifyCodeResponse);
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.setAccessToken(jsonObject.optString(StringDecoder.decode("")));
            loginResponse.setErrMsg(jsonObject.optString(StringDecoder.decode("")));
            loginResponse.setResultCode(jsonObject.getInt(StringDecoder.decode("")));
            loginResponse.setSecret(jsonObject.optString(StringDecoder.decode("")));
            loginResponse.setTicket(jsonObject.optString(StringDecoder.decode("")));

            StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));

            return loginResponse;
        } catch (Exception e1) {
        }

        try {
            // Drops one character from each end, so a body of the form x{...}y becomes {...}. A
            // body of one character makes substring throw and gives null; Gson may also return
            // null here.
            String realResponse = verifyCodeResponse.substring(1, verifyCodeResponse.length() - 1);
            LoginResponse loginResponse = new Gson().fromJson(realResponse, LoginResponse.class);

            StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));

            return loginResponse;
        } catch (Exception e2) {
        }

        return null;
    }

    /**
     * Builds a response whose only set field is result code 10000. That is not 2000, so callers
     * treat it as a failure.
     */
    public static LoginResponse generateErrorLoginResponse() {
        LoginResponse response = new LoginResponse();
        response.setResultCode(10000);
        return response;
    }

    /**
     * Null or empty input gives false. String.matches must match the whole string, so a number
     * with extra characters around it fails.
     */
    static boolean isChineseMobile(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        return phone.matches(StringDecoder.decode(""));
    }

    static boolean isNetworkAvailable() {
        return getAvailableNetwork() != null;
    }

    /**
     * Returns the active network only when it reports itself available. In debug mode exceptions
     * reach the caller; otherwise they read as no network, so isNetworkAvailable returns false.
     */
    static NetworkInfo getAvailableNetwork() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) BaseUtil.getAppContext()
                    .getSystemService(StringDecoder.decode(""));
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            if (info == null || !info.isAvailable()) {
                return null;
            }
            return info;
        } catch (RuntimeException e) {
            if (BaseUtil.isDebugMode()) {
                throw e;
            }
            return null;
        } catch (Exception e) {
            if (BaseUtil.isDebugMode()) {
                throw e;
            }

            return null;
        }
    }

    static boolean isMiui() {
        return OSUtil.isMiui();
    }

    static boolean isMiuiV9() {
        // True only on MIUI when the version name equals a fixed string, ignoring case.
        return isMiui() && StringDecoder.decode("").equalsIgnoreCase(OSUtil
                .getMiuiVersionName());
    }

    static boolean isOppoJudgeByManufacturer() {
        // Compares the device manufacturer with a fixed string, ignoring case.
        return StringDecoder.decode("").equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static LoginResponse obtainWeiXinResponseForTest() {
        // Side effect: sets login type 2 on the AccountManager singleton before building a canned
        // 2000 response from fixed strings.
        AccountManager.getInst().setLoginType(2);
        LoginResponse loginResponse = new LoginResponse();
        loginResponse.setAccessToken(StringDecoder.decode(""));
        loginResponse.setResultCode(2000);
        loginResponse.setSecret(StringDecoder.decode(""));
        loginResponse.setTicket(StringDecoder.decode(""));
        loginResponse.setCookie(StringDecoder.decode(""));
        loginResponse.setWeixinExt(StringDecoder.decode(""));
        return loginResponse;
    }

    /**
     * Return values of uploadThirdInfo.
     */
    public static final int UPLOAD_THIRD_INFO_CODE_SUC = 0;
    public static final int UPLOAD_THIRD_INFO_CODE_VALUE_EMPTY = 1;
    public static final int UPLOAD_THIRD_INFO_CODE_VALUE_ENCODE_ERROR = 2;
    public static final int UPLOAD_THIRD_INFO_CODE_UPLOAD_FAILED = 3;

    public static int uploadThirdInfo(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return UPLOAD_THIRD_INFO_CODE_VALUE_EMPTY;
        }

        Map<String, Object> map = new HashMap<>();

        // getBytes uses the platform default charset. Base64.DEFAULT wraps lines and ends the
        // output with a newline, so "ab" is sent as "YWI=" followed by a newline.
        byte[] valueBytes = value.getBytes();
        valueBytes = Base64.encode(valueBytes, Base64.DEFAULT);

        String enCodeString = null;
        try {
            // The charset name is decoded at run time; an unsupported name throws, which leaves
            // enCodeString null and gives VALUE_ENCODE_ERROR.
            enCodeString = new String(valueBytes, StringDecoder.decode(""));
        } catch (UnsupportedEncodingException e) {
            Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), key, value));
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(enCodeString)) {
            return UPLOAD_THIRD_INFO_CODE_VALUE_ENCODE_ERROR;
        }

        // The map holds a single entry, key mapped to the encoded value, and is reused for the
        // retry.
        map.put(key, enCodeString);
        // One retry after 500 ms; UPLOAD_FAILED is returned only if both attempts fail.
        boolean success = uploadThirdInfoImpl(map);
        if (!success) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            success = uploadThirdInfoImpl(map);
        }
        if (!success) {
            return UPLOAD_THIRD_INFO_CODE_UPLOAD_FAILED;
        }
        return UPLOAD_THIRD_INFO_CODE_SUC;
    }

    /**
     * Uses the auth token with a synchronous Retrofit execute().
     */
    private static boolean uploadThirdInfoImpl(Map<String, Object> map) {
        Call<BaseResponse> call = NetHandler.createService(LoginService.class).uploadThirdUserInfo(AccountUtil.getAuthToken(), map);
        boolean success = false;
        try {
            Response<BaseResponse> response = call.execute();
            // Success needs a body with result code 2000. A non-2xx reply has a null body(), so
            // the dereference throws and, like any other exception, counts as failure.
            success = response.body().resultCode == 2000;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Callback for getWithdrawRecordInfo, called on the main thread. onFail receives one of the
     * ERROR_REASON values and either the server result code or 0.
     */
    public interface IResponse<T> {
        void onSuccess(T t);

        void onFail(int errorReason, int errorCode);
    }

    /**
     * Server error means a reply arrived but was not a 2000 with a result; client error means the
     * observable itself failed.
     */
    public static int ERROR_REASON_SERVER_ERROR = 1001;
    public static int ERROR_REASON_CLIENT_ERROR = 1002;

    public static void getWithdrawRecordInfo(final IResponse<WithdrawRecordBean> response) {
        // The request is subscribed on BackgroundExecutor.postui() and observed on the Android
        // main thread. A null response listener is allowed; the outcome is then only logged.
        NetHandler.createService(LoginService.class)
                .getWithdrawRecordInfo(AccountUtil.getAuthToken())
                .subscribeOn(BackgroundExecutor.postui())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bodyBaseResponse -> {//成功
            TLog.i(LoginHelper.class, StringDecoder.decode(""), bodyBaseResponse);
            // For example, a reply with code 4003 gives onFail(1001, 4003), and a null reply gives
            // onFail(1001, 0). A 2000 reply with a null result also gives onFail(1001, 2000).
            if (bodyBaseResponse == null || bodyBaseResponse.resultCode != 2000 || bodyBaseResponse.result == null) {
                TLog.w(LoginHelper.class, StringDecoder.decode(""));
                if (response != null) {
                    response.onFail(ERROR_REASON_SERVER_ERROR, bodyBaseResponse != null ? bodyBaseResponse.resultCode : 0);
                }
            } else {//成功结果
                if (response != null) {
                    response.onSuccess(bodyBaseResponse.result);
                }
            }
        }, throwable -> {//失败
            throwable.printStackTrace();
            TLog.w(LoginHelper.class, StringDecoder.decode(""));
            if (response != null) {
                // A transport or conversion error gives onFail(1002, 0), since no server code is
                // available.
                response.onFail(ERROR_REASON_CLIENT_ERROR, 0);
            }
        });
    }
}
