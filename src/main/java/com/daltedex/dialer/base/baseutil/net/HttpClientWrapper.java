/*
 * Gathers request settings in fields through chainable setters; send() then builds a new OkHttp
 * client and request from them and runs the call on the calling thread. The URL always comes from
 * ServerSetting plus the api path, and host, port and https only appear in the log line. Each
 * attempt that throws IOException is logged and tried again, up to the try count. The first
 * attempt that gets any HTTP response, error status included, ends the loop.
 */
package com.daltedex.dialer.base.baseutil.net;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A blocking HTTP request, built fluently and run by send(). Requests go to the app's one server
 * setting (ServerSetting); host, port and scheme name the service asked for. The constructor's
 * number is how many times a request that fails to connect is tried.
 */
public class HttpClientWrapper {
    private static final String TAG = "HttpClientWrapper";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final int mTryTimes;
    private int mRequestMethod;
    private String mHost;
    private int mPort;
    private String mApi = "";
    private boolean mIsHttps;
    private String mCookie;
    private String mMessage;
    private int mVersion;
    private boolean mAllowRequestGzip = true;
    private long mConnectTimeoutMs = 15000;
    private long mReadTimeoutMs = 15000;
    private boolean mNetworkInterceptor;

    public HttpClientWrapper(int tryTimes) {
        // Kept at least one, so a count of 0 or less still makes a single attempt.
        mTryTimes = Math.max(1, tryTimes);
    }

    /** 0 is GET, 1 is POST. */
    public HttpClientWrapper requestMethod(int method) {
        // Any value other than 1 sends a GET, since send() only checks for 1.
        mRequestMethod = method;
        return this;
    }

    public HttpClientWrapper host(String host) {
        mHost = host;
        return this;
    }

    public HttpClientWrapper port(int port) {
        mPort = port;
        return this;
    }

    public HttpClientWrapper api(String api) {
        // null becomes "", so send() can call startsWith on it.
        mApi = api == null ? "" : api;
        return this;
    }

    public HttpClientWrapper isHttps(boolean isHttps) {
        mIsHttps = isHttps;
        return this;
    }

    public HttpClientWrapper cookie(String cookie) {
        mCookie = cookie;
        return this;
    }

    public HttpClientWrapper message(String message) {
        mMessage = message;
        return this;
    }

    public HttpClientWrapper version(int version) {
        mVersion = version;
        return this;
    }

    public HttpClientWrapper allowRequestGzip(boolean allow) {
        mAllowRequestGzip = allow;
        return this;
    }

    public HttpClientWrapper connectTimeOut(long time, TimeUnit unit) {
        // Stored in milliseconds; for example, 2 seconds becomes 2000.
        mConnectTimeoutMs = unit.toMillis(time);
        return this;
    }

    public HttpClientWrapper readTimeOut(long time, TimeUnit unit) {
        mReadTimeoutMs = unit.toMillis(time);
        return this;
    }

    /** Runs the app's own interceptor (BaseUtil's) on this request as a network interceptor. */
    public HttpClientWrapper addNetworkInterceptor() {
        mNetworkInterceptor = true;
        return this;
    }

    /** Sends the request; null when it could not be sent. */
    public NativeHttpResponse send() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(mConnectTimeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(mReadTimeoutMs, TimeUnit.MILLISECONDS);
        if (mNetworkInterceptor) {
            Interceptor interceptor = BaseUtil.getAdapter().getSelfInterceptor();
            if (interceptor != null) {
                builder.addNetworkInterceptor(interceptor);
            }
        }
        // A leading slash is added when missing, so "user/info" and "/user/info" both give the
        // server URL followed by "/user/info".
        String url = ServerSetting.getServerUrl() + (mApi.startsWith("/") ? mApi : "/" + mApi);
        // The version header is always sent, and it is 0 when version() was never called.
        Request.Builder request = new Request.Builder().url(url).header("version", String.valueOf(mVersion));
        if (!TextUtils.isEmpty(mCookie)) {
            request.header("Cookie", mCookie);
        }
        if (!mAllowRequestGzip) {
            // Asking for identity encoding stops OkHttp from adding its own gzip Accept-Encoding,
            // so the body arrives uncompressed.
            request.header("Accept-Encoding", "identity");
        }
        if (mRequestMethod == 1) {
            // A POST with no message sends an empty body typed as JSON.
            request.post(RequestBody.create(mMessage == null ? "" : mMessage, JSON));
        }
        TLog.i(TAG, "%s %s (service %s://%s:%d)", mRequestMethod == 1 ? "POST" : "GET", url,
                mIsHttps ? "https" : "http", mHost, mPort);
        OkHttpClient client = builder.build();
        for (int i = 0; i < mTryTimes; i++) {
            // try-with-resources closes each response, which gives its connection back; the body
            // is read before the close.
            try (Response response = client.newCall(request.build()).execute()) {
                List<String> cookies = response.headers("Set-Cookie");
                // Several Set-Cookie headers are joined with "; ", and an empty list gives "".
                return new NativeHttpResponse(response.code(), response.body() == null ? "" : response.body().string(),
                        TextUtils.join("; ", cookies));
            } catch (IOException e) {
                TLog.w(TAG, "request failed: %s", e.getMessage());
            }
        }
        // Reached only when every attempt threw IOException.
        return null;
    }
}
