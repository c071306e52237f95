/*
 * Rewrites each request's _version query parameter to the ad gate version, then signs POST
 * requests and listed paths by adding _sign, and _ts when it is missing, from
 * NetworkUtil.createSign. After a signed call, the body is parsed as a BaseResponse: 4006 triggers
 * one retry signed with the server's timestamp, 4003 revalidates the cookie, and any non-2000 code
 * is recorded under path_tech. Unsigned requests pass straight through.
 */
package com.daltedex.smartdialer.net;

import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.google.gson.Gson;
import com.tool.account.AccountUtil;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * 用于处理接口返回4006错误，即签名错误后的二次重试逻辑
 */
public class OkHttpRequestInterceptor implements Interceptor {

    private static final String UTF8 = "UTF-8";
    private static final String TAG = "interceptor";
    private static final String TS_PARAM_NAME = "_ts";
    private static final String SIGN_PARAM_NAME = "_sign";

    /**
     * 这里只列出了需要进行签名校验的PATH
     **/
    private static final Set<String> SIGN_PATH_SET = new HashSet<String>() {
    };

    /**
     * SIGN_PATH_SET has no entries as written, so this returns false for every path and only the
     * POST check in intercept selects signing.
     */
    private static boolean needSign(String path) {
        return SIGN_PATH_SET.contains(path);
    }

    @NotNull
    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        okhttp3.Request request = chain.request();
        HttpUrl originUrl = request.url();
        String originPath = originUrl.encodedPath();
        try {
            HttpUrl.Builder builder = request.url().newBuilder();
            // Removing first leaves exactly one _version even if the caller set it already; if the
            // rewrite throws, the original request is used unchanged.
            builder.removeAllQueryParameters("_version");
            builder.addQueryParameter("_version", BaseUtil.getBasePackageInfo().adGateVersion);
            HttpUrl newUrl = builder.build();
            request = request.newBuilder().url(newUrl).build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // needSign checks originPath, but doSign receives the rewritten URL, so the signed request
        // carries _version.
        if (needSign(originPath) || TextUtils.equals("POST", request.method())) {
            return doSign(chain, request, request.url());
        } else {
            return chain.proceed(request);
        }
    }

    private okhttp3.Response doSign(Chain chain, Request request, HttpUrl url) throws IOException {
        //防重复加sign
        Set<String> nameSet = url.queryParameterNames();
        // A URL that already carries _sign is sent as it is, so a request is never signed twice.
        if (nameSet.contains(SIGN_PARAM_NAME)) {
            return chain.proceed(request);
        }
        String tsValue = url.queryParameter(TS_PARAM_NAME);
        boolean hasTs = !TextUtils.isEmpty(tsValue);
        // A caller's numeric _ts is reused; otherwise the current Unix seconds are used, e.g. a
        // clock of 1700000000123 ms gives 1700000000. If _ts is present but not numeric, hasTs
        // stays true, so the URL keeps that _ts while the sign uses the current time.
        int ts;
        try {
            ts = Integer.parseInt(tsValue);
        } catch (Exception e) {
            ts = (int) (System.currentTimeMillis() / 1000);
        }
        // The signature covers only the encoded path and ts, not the query or the body.
        String sign = NetworkUtil.createSign(url.encodedPath(), ts);
        HttpUrl.Builder builder = url.newBuilder();
        builder.addQueryParameter(SIGN_PARAM_NAME, sign);
        if (!hasTs) {
            builder.addQueryParameter(TS_PARAM_NAME, String.valueOf(ts));
        }
        HttpUrl newUrl = builder.build();
        Response response = chain.proceed(request.newBuilder().url(newUrl).build());
        if (null == response || null == response.body()) {
            return response;
        }
        String body = parseResponseBody(response);
        if (TextUtils.isEmpty(body)) {
            return response;
        }
        BaseResponse resp = null;
        try {
            resp = new Gson().fromJson(body, BaseResponse.class);
        } catch (Exception e) {
            //ignore e
        }
        if (resp == null) {
            return response;
        }
        // The retry URL starts from url, which lacks the first _sign, and setQueryParameter
        // replaces any _ts, so it carries one of each. The first response is closed, and the
        // retry's response is returned unchecked, so a second 4006 is not retried.
        if (resp.resultCode == 4006) {//校验错误后，用返回值中timestamp，再做一次请求
            int newTs = resp.timestamp;
            String newSign = NetworkUtil.createSign(url.encodedPath(), newTs);
            HttpUrl newHttpUrl = url.newBuilder()
                    .addQueryParameter(SIGN_PARAM_NAME, newSign)
                    .setQueryParameter(TS_PARAM_NAME, String.valueOf(newTs))
                    .build();
            response.close();
            return chain.proceed(request.newBuilder().url(newHttpUrl).build());
        }
        if (resp.resultCode == 4003) { // 接口返回cookie过期的错误码，进行cookie刷新
            AccountUtil.validateCookie();
        }
        // Any code other than 2000, including 4003, is recorded with the unsigned url, and the
        // original response is still returned.
        if (resp.resultCode != 2000) {
            Map<String, Object> map = new HashMap<>(3);
            map.put("event", "okhttp_request_erro_code");
            map.put("code", resp.resultCode);
            map.put("url", url.url().toString());
            StatRecorder.record("path_tech", map);
        }
        return response;
    }

    private String parseResponseBody(Response response) {
        try {
            okio.BufferedSource source = response.body().source();
            // The whole body is buffered and a clone is read, so the bytes stay in the source and
            // the returned response stays readable. The body is always decoded as UTF-8; any
            // failure returns null, which doSign treats like an empty body.
            source.request(Long.MAX_VALUE);
            okio.Buffer buffer = source.getBuffer();
            Charset charset = Charset.forName(UTF8);
            return buffer.clone().readString(charset);
        } catch (Exception e) {
            return null;
        }
    }

}
