/*
 * Implements BaseUtil's adapter with fixed answers for tests. The context and interceptor come
 * back exactly as passed, flags are false, builders are fresh, lists are empty, and lookups give
 * null or an empty string. install builds an adapter and hands it to BaseUtil.init, so each test
 * can choose its own interceptor before it uses the network or asset helpers.
 */
package com.daltedex.dialer.base.baseutil;

import android.content.Context;

import com.daltedex.dialer.base.baseutil.net.LooopRequestConfig;
import com.daltedex.dialer.base.baseutil.net.RequestConfig;

import java.util.ArrayList;

import okhttp3.Interceptor;

/** BaseUtil's adapter for tests: the test's context and, if given, an interceptor. */
public class TestAdapter implements BaseUtil.IAdapter {
    private final Context mContext;
    /**
     * May be null, as LottieAnimUtilsTest passes it; getSelfInterceptor then returns null.
     */
    private final Interceptor mInterceptor;

    public TestAdapter(Context context, Interceptor interceptor) {
        mContext = context;
        mInterceptor = interceptor;
    }

    /**
     * Call this before the code under test reads the adapter; NetHandlerTest calls it at the start
     * of each test, each time with its own interceptor.
     */
    public static void install(Context context, Interceptor interceptor) {
        BaseUtil.init(new TestAdapter(context, interceptor));
    }

    @Override public boolean isDebugMode() { return false; }
    @Override public boolean isEzInitFinish() { return false; }
    /**
     * New builders on every call, so changes one caller makes to a builder never reach the next
     * caller.
     */
    @Override public RequestConfig.RequestConfigBuilder getRequestConfigBuilder() { return new RequestConfig.RequestConfigBuilder(); }
    @Override public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() { return new BasePackageInfo.BasePackageInfoBuilder(); }
    /**
     * Null for every controller, extra and Ezalter lookup, so the code under test sees no
     * configuration.
     */
    @Override public String getControllerResult(String key) { return null; }
    @Override public Object getExtraInfo(Object key) { return null; }
    @Override public void goToH5Page(String url, String title, boolean isFullScreen) { }
    @Override public Context getAppContext() { return mContext; }
    @Override public String getVersionStr() { return ""; }
    @Override public void activate() { }
    @Override public String getControlResult(String key) { return null; }
    @Override public boolean isDebugServer() { return false; }
    @Override public Object getExtraInfo(String key) { return null; }
    @Override public boolean isStrictDebugMode() { return false; }
    @Override public String getEzValue(String id, String embeddedValue) { return null; }
    /**
     * An empty list rather than null, so callers can iterate without a check.
     */
    @Override public ArrayList<String> getWS2ProxyAddress() { return new ArrayList<>(); }
    @Override public LooopRequestConfig getLooopConfig() { return null; }
    /**
     * Returns exactly what install was given, so a test's interceptor sees every request the
     * network code builds.
     */
    @Override public Interceptor getSelfInterceptor() { return mInterceptor; }
    @Override public String getSimPhoneNumber() { return ""; }
}
