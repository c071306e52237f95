/*
 * Checks the settings screen end to end. It shows a user id that is fetched from the server or
 * read from the key_host_user_id cache, and derives the nickname from it. A login event triggers a
 * refetch, a refused request leaves everything empty, and each row and the login and logout links
 * open their screens. The server runs once for the class. Each test gets fresh preferences and a
 * random token, so no test sees another's cached id or account. await is shared with
 * CancelAccountActivityTest.
 */
package com.daltedex.smartdialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.feedback.AboutDaltedexActivity;
import com.daltedex.smartdialer.feedback.CancelAccountActivity;
import com.daltedex.smartdialer.feedback.RevokePermissionActivity;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.game.matrix_moneyball.R;
import com.tool.account.AccountManager;
import com.tool.account.AccountUtil;
import com.tool.account.LoginPreActivity;
import com.tool.feedback.FeedBackActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import standin.ScreensStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsMainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ScreensStandIn.register();
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void init() {
        TestAdapter.install(RuntimeEnvironment.getApplication(), null);
        PrefUtil.init(RuntimeEnvironment.getApplication());
        PrefEssentialUtil.init(RuntimeEnvironment.getApplication());
        AccountUtil.setToken("token-" + UUID.randomUUID());
    }

    /** Runs the main looper until the condition holds (the server answers on another thread). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 250 rounds of idling the main looper and sleeping 20 ms, about 5 s in all.
        // The final assert makes a timeout fail the test instead of passing silently.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(SettingsMainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheServersUserIdAndEachRowOpensItsScreen() throws Exception {
        SettingsMainActivity activity = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        // The id arrives asynchronously, so the field must be non-empty before it is read and
        // compared with the cache.
        await(() -> !text(activity, R.id.tv_user_id).isEmpty());

        String id = text(activity, R.id.tv_user_id);
        assertEquals(id, PrefUtil.getKeyString("key_host_user_id", ""));
        // The nickname is the prefix followed by the id without its first two characters and its
        // last one. For example, "ab12345z" gives 12345.
        assertEquals("用户" + id.substring(2, id.length() - 1), text(activity, R.id.tv_nickname));

        int[] rows = {R.id.layout_recommend_and_push, R.id.layout_account_cancellation,
                R.id.layout_permission_cancellation, R.id.layout_feedback, R.id.layout_about};
        Class<?>[] screens = {SettingsMessageReminderActivity.class, CancelAccountActivity.class,
                RevokePermissionActivity.class, FeedBackActivity.class, AboutDaltedexActivity.class};
        // getNextStartedActivity consumes the intent it returns, so each iteration sees only the
        // start caused by its own row's click.
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void cachedIdIsShownAndALoginEventFetchesTheNewAccountsId() throws Exception {
        PrefUtil.setKey("key_host_user_id", "ab12345z");
        SettingsMainActivity activity = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        // A cached id is shown right after setup, without waiting for the server, and the nickname
        // is derived from it the same way.
        assertEquals("ab12345z", text(activity, R.id.tv_user_id));
        assertEquals("用户12345", text(activity, R.id.tv_nickname));

        // What the account listener does on a login: forget the cached id, then the event.
        PrefUtil.deleteKey("key_host_user_id");
        // With the cache already cleared, the login event must cause a fresh fetch. The wait ends
        // when the shown id changes, and the new id must also have been written back to the cache.
        LoginUtil.login();
        await(() -> !text(activity, R.id.tv_user_id).equals("ab12345z"));
        assertEquals(text(activity, R.id.tv_user_id), PrefUtil.getKeyString("key_host_user_id", ""));
    }

    @Test
    public void aRefusedUserIdRequestLeavesTheViewsAndTheCacheEmpty() throws Exception {
        // An empty cookie makes the server refuse the id request. Nothing visible changes on a
        // refusal, so the loop idles for about half a second with no condition and then checks
        // that the view and the cache are still empty.
        AccountManager.getInst().updateCookie("");
        SettingsMainActivity activity = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("", text(activity, R.id.tv_user_id));
        assertEquals("", PrefUtil.getKeyString("key_host_user_id", ""));
    }

    @Test
    public void loginOpensTheLoginScreenAndLogoutGoesThroughAccountUtilAndCloses() {
        SettingsMainActivity activity = Robolectric.buildActivity(SettingsMainActivity.class).setup().get();

        // The login link must start LoginPreActivity.
        activity.findViewById(R.id.tv_click_to_login).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginPreActivity.class.getName(), login.getComponent().getClassName());

        // Not logged in (no secret): AccountUtil.logout answers with its toast.
        activity.findViewById(R.id.tv_click_to_logout).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        // Even without a login, logout must still close the settings screen.
        assertTrue(activity.isFinishing());
    }
}
