/*
 * Prepares a Robolectric app for account tests and records account callbacks as strings. setUp
 * clears static state that would otherwise carry over between tests in one JVM, installs a
 * TestAdapter with fixed package info, initialises essential preferences, and registers a new
 * instance as a listener. Tests call tearDown to unregister it. waitFor lets a test wait on work
 * that finishes by posting to the main looper.
 */
package com.tool.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daltedex.dialer.base.baseutil.BasePackageInfo;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Interceptor;

/** Sets the app up for account tests, and a listener that writes down each account event. */
public class AccountTestSupport extends IAccountListener {
    /**
     * Each callback appends one tag, such as login:setting or token:T1. Tests compare this list
     * directly, so its order is the order in which callbacks arrived.
     */
    final List<String> events = new ArrayList<>();

    /**
     * Forgets what the account keeps across tests of one JVM: AccountManager's cached cookie and
     * the time of Activator's last activation.
     */
    public static void forgetAccount() throws ReflectiveOperationException {
        // Reflection reaches the private static field. Setting it to 0 leaves no earlier
        // activation on record.
        Field lastActive = Activator.class.getDeclaredField("lastSuccessfulActive");
        lastActive.setAccessible(true);
        lastActive.set(null, 0L);
        AccountManager.getInst().reload();
    }

    /**
     * Installs an adapter with the app's package info. BaseUtil keeps the first package info it
     * reads, so it is forgotten first, and so is the account's state (forgetAccount).
     */
    public static AccountTestSupport setUp(Interceptor interceptor) throws ReflectiveOperationException {
        Field packageInfo = BaseUtil.class.getDeclaredField("sPackageInfo");
        packageInfo.setAccessible(true);
        packageInfo.set(null, null);
        forgetAccount();
        // BaseUtil.init runs only after sPackageInfo is cleared, so the builder below supplies the
        // package info for this test.
        BaseUtil.init(new TestAdapter(RuntimeEnvironment.getApplication(), interceptor) {
            @Override
            public BasePackageInfo.BasePackageInfoBuilder getBasePackageInfoBuilder() {
                // Fixed package, channel, app name and directory values give every account test
                // the same base configuration. The optional interceptor is passed through to the
                // adapter.
                return new BasePackageInfo.BasePackageInfoBuilder().packageName("com.game.matrix_moneyball")
                        .channelCode("010").appName("Game").sdDirName("game").adGateVersion("7").weixinAppId("wx1");
            }
        });
        PrefEssentialUtil.init(RuntimeEnvironment.getApplication());
        AccountTestSupport listener = new AccountTestSupport();
        // The listener is registered before it is returned, so it hears every event in the test.
        // The caller owns it and must call tearDown.
        AccountUtil.registerListener(listener);
        return listener;
    }

    public void tearDown() {
        AccountUtil.unregisterListener(this);
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 15 seconds after the call. Once it passes, the wait fails with an
        // AssertionError instead of hanging the run.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs tasks already posted to the main looper; the 10 ms sleep then gives
            // background threads time to post more before the condition is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * add and heard are synchronized on this instance, so recording an event and polling for it
     * through waitFor do not overlap.
     */
    private synchronized void add(String event) {
        events.add(event);
    }

    public synchronized boolean heard(String event) {
        return events.contains(event);
    }

    /**
     * Each override only records a tag. The response, the result code and the kick-off flag are
     * dropped.
     */
    @Override public void onLoginSuccess(String loginFrom) { add("login:" + loginFrom); }
    @Override public void onTokenUpdate(String token) { add("token:" + token); }
    @Override public void onLoginVerifySuccess(LoginResponse response) { add("verify"); }
    @Override public void onLoginVerifyFailed(int bizError) { add("verifyFailed:" + bizError); }
    @Override public void onLoginExitByUser(String loginFrom, int resultCode) { add("exit:" + loginFrom); }
    @Override public void onLogoutSuccess(boolean isKickOff) { add("logout"); }
    @Override public void onLogoutFailed(boolean isKickOff) { add("logoutFailed"); }
}
