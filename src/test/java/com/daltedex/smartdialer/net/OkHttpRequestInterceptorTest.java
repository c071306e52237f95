/*
 * Sends a LoginService upload through NetHandler with OkHttpRequestInterceptor installed, and
 * checks what the interceptor adds to account requests and how it reacts to result codes.
 * AccountStandIn counts and records what the server receives, and AccountTestSupport installs the
 * interceptor and records the account events it raises. setUp registers, then starts the server,
 * installs the interceptor and only then re-initialises NetHandler, so services are created with
 * the interceptor in place. tearDown stops the server and removes the listener, so each test
 * begins clean.
 */
package com.daltedex.smartdialer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.tool.account.AccountTestSupport;
import com.tool.account.AccountUtil;
import com.tool.account.LoginService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;

import standin.AccountStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OkHttpRequestInterceptorTest {
    private AccountStandIn standIn;
    private AccountTestSupport listener;

    @Before
    public void setUp() throws Exception {
        standIn = AccountStandIn.register();
        StandInServer.start();
        listener = AccountTestSupport.setUp(new OkHttpRequestInterceptor());
        NetHandler.init();
    }

    @After
    public void tearDown() {
        StandInServer.stop();
        listener.tearDown();
    }

    /**
     * Returns the resultCode of the final parsed body, that is, the server's answer after any
     * retry the interceptor made on its own.
     */
    private int upload(String token) throws Exception {
        return NetHandler.createService(LoginService.class)
                .uploadThirdUserInfo(token, Collections.singletonMap("k", "v")).execute().body().resultCode;
    }

    @Test
    public void postIsSignedWithVersionAndA4006IsRetriedOnceWithTheServersTime() throws Exception {
        // The server's clock runs an hour ahead, so the first signed request is rejected with
        // 4006. The interceptor then retries once with the server's time, which gives two signed
        // requests and a final 2000.
        standIn.clockOffsetSeconds = 3600;

        assertEquals(2000, upload("tok"));

        assertEquals(2, standIn.signedRequests);
        Map<String, String> query = standIn.lastAccountQuery;
        long ts = Long.parseLong(query.get("_ts"));
        // The accepted _ts lies within 10 s of local seconds plus 3600, showing the retry used the
        // server's clock; a local time of 1000 gives a ts near 4600. _sign must be the value
        // createSign computes for the same path and that ts.
        assertTrue(Math.abs(ts - System.currentTimeMillis() / 1000 - 3600) < 10);
        assertEquals(NetworkUtil.createSign("/account/third_info", (int) ts), query.get("_sign"));
        assertEquals("7", query.get("_version"));
    }

    @Test
    public void a4003WithoutCookieActivatesTheDevice() throws Exception {
        // An empty token makes the server answer 4003. The interceptor then obtains an auth token,
        // and the listener must have heard "token:" followed by exactly that token.
        assertEquals(4003, upload(""));

        assertTrue(AccountUtil.getAuthToken().length() > 0);
        assertTrue(listener.heard("token:" + AccountUtil.getAuthToken()));
    }
}
