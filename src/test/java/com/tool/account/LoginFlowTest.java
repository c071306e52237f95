/*
 * Runs the login screens and presenters end to end against StandInServer with AccountStandIn
 * registered on it. The tests cover phone login and logout, a login that cannot reach the server,
 * a logout the server refuses, and sign-in through ThirdLoginPresenter. The server starts before
 * each test and is stopped once after the class; each test also gets fresh account state and a
 * FragmentActivity that hosts the dialogs. Work finishes off the test thread, so each step waits
 * with AccountTestSupport.waitFor on a toast, a listener tag or the activity finishing.
 */
package com.tool.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mm.opensdk.WeixinSignIn;
import com.tool.componentbase.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AccountStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    /**
     * Registered once for the class, and asked which tokens it holds as signed in.
     */
    private static AccountStandIn standIn;
    private AccountTestSupport listener;
    private FragmentActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        standIn = AccountStandIn.register();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Started in every setUp because the unreachable-server test stops the server partway
        // through.
        StandInServer.start();
        listener = AccountTestSupport.setUp(null);
        // setup() takes the activity through create, start and resume, so dialogs and fragments
        // can attach to it.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        listener.tearDown();
    }

    /**
     * Returns the text of the most recent toast; the waits below compare it with an expected
     * resource string.
     */
    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Agrees in the privacy dialog, which then opens the phone login, as the login screen does. */
    private View openPhoneLogin() {
        // The fragment is added with commitNow inside the positive button's handler, so
        // requireView works as soon as performClick returns.
        LoginDialogFragment fragment = LoginDialogFragment.newInstance("setting");
        ConfirmPrivacyDialog dialog = new ConfirmPrivacyDialog(activity, v ->
                activity.getSupportFragmentManager().beginTransaction().add(fragment, "login").commitNow());
        dialog.show();
        // Clicking the positive button is what opens the login fragment; without this click, the
        // fragment has no view.
        dialog.findViewById(R.id.base_tdialog_positive).performClick();
        View view = fragment.requireView();
        ((EditText) view.findViewById(R.id.account_phone)).setText("13800000000");
        ((EditText) view.findViewById(R.id.account_code)).setText("1234");
        // Returns the login view with the phone number and the code already filled in.
        return view;
    }

    @Test
    public void phoneLoginStoresTheAccountTellsListenersAndFinishesWithOk() throws Exception {
        View view = openPhoneLogin();
        view.findViewById(R.id.account_request_code).performClick();
        // The code-sent toast is the only sign that the code request has finished.
        AccountTestSupport.waitFor(() -> activity.getString(R.string.account_code_sent).equals(toast()));

        view.findViewById(R.id.account_login).performClick();
        // On success the login screen finishes its host activity, so finishing marks the end of
        // the flow.
        AccountTestSupport.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(AccountUtil.isLogged());
        // The client's token must also be one that the server counts as signed in.
        assertTrue(standIn.isSignedIn(AccountUtil.getAuthToken()));
        assertEquals("auth_token=" + AccountUtil.getAuthToken(), AccountUtil.getCookie());
        assertEquals("13800000000", AccountUtil.getLoginNormalizePhone());
        assertTrue(listener.heard("verify"));
        assertTrue(listener.heard("login:setting"));

        // Kept before logout, because logout replaces the token with a new one.
        String loginToken = AccountUtil.getAuthToken();
        AccountUtil.logout(activity, false);
        AccountTestSupport.waitFor(() -> listener.heard("logout"));
        assertFalse(AccountUtil.isLogged());
        assertFalse(standIn.isSignedIn(loginToken));
        // Logout leaves a new non-empty token in place rather than none.
        assertTrue(AccountUtil.getAuthToken().length() > 0);
    }

    @Test
    public void unreachableServerFailsTheLoginWithItsToastAndKeepsTheScreen() throws Exception {
        View view = openPhoneLogin();
        // The server is stopped after the screen is open, so only the login request meets a dead
        // server.
        StandInServer.stop();

        view.findViewById(R.id.account_login).performClick();
        // 10000 is the code this flow hands to verify-failed listeners when the server cannot be
        // reached.
        AccountTestSupport.waitFor(() -> listener.heard("verifyFailed:10000"));

        assertEquals(activity.getString(R.string.base_server_error_hint), toast());
        assertFalse(activity.isFinishing());
        assertFalse(AccountUtil.isLogged());
    }

    @Test
    public void logoutThatTheServerRefusesKeepsTheAccount() throws Exception {
        LoginResponse response = new LoginResponse();
        response.setSecret("s");
        response.setCookie("auth_token=unknown");
        // Stores a logged-in account directly, with a token the server does not know, without
        // going through the screens.
        AccountManager.getInst().updateSecretInfo(activity, response, "");

        AccountUtil.logout(activity, true);
        AccountTestSupport.waitFor(() -> listener.heard("logoutFailed"));

        // A refused logout keeps the account logged in and shows the same server error toast as an
        // unreachable server.
        assertTrue(AccountUtil.isLogged());
        assertEquals(activity.getString(R.string.base_server_error_hint), toast());
    }

    @Test
    public void weixinLoginGoesThroughTheSignInStandIn() throws Exception {
        List<Object> heard = new ArrayList<>();
        LoginInnerCallback callback = new LoginInnerCallback() {
            @Override public void onBegin() { heard.add("begin"); }
            @Override public void onCallBack(LoginResponse response) { heard.add(response); }
            @Override public void onFailed() { heard.add("failed"); }
            @Override public void onThirdNoAuth() { heard.add("noAuth"); }
        };
        ThirdLoginPresenter presenter = new ThirdLoginPresenter(activity, callback);

        // userAgrees is a static switch: the first sign-in sees a refusal and the second a grant.
        WeixinSignIn.userAgrees = false;
        presenter.weixinLogin();
        // A refusal yields only onThirdNoAuth, with no onBegin before it.
        AccountTestSupport.waitFor(() -> heard.size() == 1);
        WeixinSignIn.userAgrees = true;
        presenter.weixinLogin();
        // A granted sign-in adds two callbacks, onBegin then onCallBack, which brings the list to
        // three.
        AccountTestSupport.waitFor(() -> heard.size() == 3);

        assertEquals("noAuth", heard.get(0));
        assertEquals("begin", heard.get(1));
        LoginResponse response = (LoginResponse) heard.get(2);
        assertTrue(response.isLoginSuc());
        assertTrue(response.getWeixinExt().contains("openid"));
        // The token in the returned cookie must be signed in on the server.
        assertTrue(standIn.isSignedIn(AccountManager.parseToken(response.getCookie())));
    }
}
