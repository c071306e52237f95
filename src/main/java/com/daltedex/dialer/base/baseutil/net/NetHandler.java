/*
 * Keeps one shared Retrofit built from the current server URL and rebuilds it whenever that URL
 * changes, so services made afterwards go to the new server. init and createService both lock on
 * the class, so a rebuild cannot run in the middle of a create.
 */
package com.daltedex.dialer.base.baseutil.net;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the app's server: OkHttp with the app's own interceptor (from
 * BaseUtil's adapter), Gson bodies and rxjava 1 calls, at the address of the server setting.
 */
public class NetHandler {
    private static Retrofit sRetrofit;
    private static String sBaseUrl;
    private static boolean sCanOutputLog;

    public static synchronized void init() {
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS);
        Interceptor interceptor = BaseUtil.getAdapter().getSelfInterceptor();
        if (interceptor != null) {
            client.addInterceptor(interceptor);
        }
        // The debug flag is read at init, so canOutputLog gives BaseUtil's mode as it was at the
        // last rebuild.
        sCanOutputLog = BaseUtil.isDebugMode();
        sBaseUrl = ServerSetting.getServerUrl();
        sRetrofit = new Retrofit.Builder()
                .baseUrl(sBaseUrl + "/")
                .client(client.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /** A service of the app's server; made again when the server setting has changed. */
    public static synchronized <T> T createService(Class<T> service) {
        // Services created before a rebuild keep the old client and address.
        if (sRetrofit == null || !ServerSetting.getServerUrl().equals(sBaseUrl)) {
            init();
        }
        return sRetrofit.create(service);
    }

    public static boolean canOutputLog() {
        return sCanOutputLog;
    }
}
