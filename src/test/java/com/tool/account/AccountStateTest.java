/*
 * Checks the account state kept by AccountManager and AccountUtil: parsing the token from a
 * cookie, announcing token changes, reloading the stored cookie on the change broadcast, the order
 * of listener events, and what counts as logged in. Before each test, AccountTestSupport clears
 * cached account state and registers a recording listener; after each test, the listener is
 * unregistered.
 */
package com.tool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AccountStateTest {
    private AccountTestSupport listener;

    @Before
    public void setUp() throws Exception {
        listener = AccountTestSupport.setUp(null);
    }

    @After
    public void tearDown() {
        listener.tearDown();
    }

    @Test
    public void cookieTokenIsParsedStoredAndAnnouncedOnlyWhenItChanges() {
        assertEquals("", AccountUtil.getAuthToken());

        // The second call carries the same token T1, yet the expected list holds only one
        // token:T1, so an unchanged token is not announced.
        AccountManager.getInst().updateCookie("a=1; auth_token=T1; b=2");
        AccountManager.getInst().updateCookie("auth_token=T1");
        // setToken also announces the new token. The null cookie that follows clears the token,
        // and the empty token is announced.
        AccountUtil.setToken("T2");
        AccountManager.getInst().updateCookie(null);

        assertEquals(Arrays.asList("token:T1", "token:T2", "token:"), listener.events);
        assertEquals("", AccountUtil.getCookie());
        assertEquals("", AccountUtil.getAuthToken());
        // A cookie with no auth_token pair parses to an empty string.
        assertEquals("", AccountManager.parseToken("uid=5; other=x"));
    }

    @Test
    public void otherProcessesSeeTheStoredCookieAfterTheChangeBroadcast() {
        // getToken loads the manager's cache first, so the later read shows that the receiver
        // reloaded the cookie rather than that this was a first read.
        AccountManager.getInst().getToken();
        PrefEssentialUtil.setKey(AccountManager.KEY_COOKIE, "auth_token=T9");

        // An empty intent is enough; the receiver reads the cookie again from essential
        // preferences.
        new AccountChangeReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent());

        assertEquals("T9", AccountUtil.getAuthToken());
    }

    @Test
    public void listenersHearEachEventOnceAndLoginNeedsSecretAndToken() {
        // The listener is already registered by setUp. The expected list has no repeats, so
        // registering it twice does not double its events.
        AccountUtil.registerListener(listener);
        LoginResponse response = new LoginResponse();
        response.setSecret("s");
        response.setCookie("auth_token=T3");
        AccountManager manager = AccountManager.getInst();

        // updateSecretInfo stores the response's cookie, which produces token:T3 ahead of the
        // callback events.
        manager.updateSecretInfo(RuntimeEnvironment.getApplication(), response, "13800000000");
        manager.onLoginVerifySuccess(response);
        manager.onLoginVerifyFailed(4104);
        manager.onLoginSuccess("setting");
        manager.onLoginExitByUser("setting", 1);
        manager.onLogoutSuccess(false, "");

        assertEquals(Arrays.asList("token:T3", "verify", "verifyFailed:4104", "login:setting", "exit:setting", "token:", "logout"),
                listener.events);
        // onLogoutSuccess cleared the token, so the account is no longer logged in. Calling
        // updateSecretInfo again below restores the secret and the token together, which is enough
        // for isLogged.
        assertFalse(AccountUtil.isLogged());
        manager.updateSecretInfo(RuntimeEnvironment.getApplication(), response, "");
        assertTrue(AccountUtil.isLogged());
    }

    @Test
    public void validatingWithoutCookieActivatesAndStoresTheToken() {
        // With no cookie stored, validation activates and obtains a new token. That token is
        // announced once, but without a secret it does not count as logged in.
        assertTrue(AccountUtil.validateCookie());

        assertTrue(AccountUtil.getAuthToken().length() > 0);
        assertEquals(Arrays.asList("token:" + AccountUtil.getAuthToken()), listener.events);
        assertFalse(AccountUtil.isLogged());
    }
}
