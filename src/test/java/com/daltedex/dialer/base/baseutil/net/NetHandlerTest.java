/*
 * Starts a local test server once for the class, then checks two client paths against it: Retrofit
 * services built by NetHandler, and the lower-level HttpClientWrapper. The server echoes the query
 * word, the stamp header, the cookie and the body. Each assertion therefore shows which of these
 * the client actually sent.
 */
package com.daltedex.dialer.base.baseutil.net;

import static org.junit.Assert.assertEquals;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.baseutil.net.model.BaseResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetHandlerTest {

    /**
     * A one-call Retrofit service that sends the word as a query parameter.
     */
    interface EchoService {
        @GET("test/echo")
        Call<BaseResponse<String>> echo(@Query("word") String word);
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // Answers with the word asked for, the "stamp" header the app's interceptor adds, the
        // cookie and the body it got.
        StandInServer.route("/test/", exchange -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("resultCode", 2000);
            answer.put("result", StandInServer.query(exchange).get("word") + "/" + exchange.getRequestHeaders().getFirst("stamp")
                    + "/" + exchange.getRequestHeaders().getFirst("Cookie") + "/" + StandInServer.readBody(exchange));
            // Every answer sets an auth_token cookie, which the wrapper test reads back.
            exchange.getResponseHeaders().add("Set-Cookie", "auth_token=t1");
            StandInServer.writeJson(exchange, 200, answer);
        });
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void servicesReachTheServerSettingThroughTheAppsInterceptor() throws Exception {
        // The interceptor stamps each request with s1, so the echo shows whether NetHandler built
        // its client with the adapter's interceptor.
        TestAdapter.install(RuntimeEnvironment.getApplication(),
                chain -> chain.proceed(chain.request().newBuilder().header("stamp", "s1").build()));
        // Runs after install, so NetHandler sees this test's adapter.
        NetHandler.init();

        BaseResponse<String> response = NetHandler.createService(EchoService.class).echo("hi").execute().body();

        assertEquals(2000, response.resultCode);
        // Read as "hi/s1/null/": the word, the stamp, no cookie, and an empty body for a GET.
        assertEquals("hi/s1/null/", response.result);
    }

    @Test
    public void httpClientWrapperPostsToTheServerSettingWithCookie() {
        // No interceptor this time, so the echoed stamp is null.
        TestAdapter.install(RuntimeEnvironment.getApplication(), null);

        NativeHttpResponse response = new HttpClientWrapper(1).requestMethod(1).host("").port(443).isHttps(true)
                .api("/test/login").cookie("c=1").message("{\"a\":1}").connectTimeOut(5, TimeUnit.SECONDS).send();

        assertEquals(200, response.code);
        assertEquals("{\"resultCode\":2000,\"result\":\"null/null/c\\u003d1/{\\\"a\\\":1}\"}", response.body);
        // The server's Set-Cookie header comes back in the response's cookie field.
        assertEquals("auth_token=t1", response.cookie);
    }
}
