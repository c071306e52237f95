/*
 * Checks that the account-cancel button is disabled as soon as it is clicked. It also checks that
 * when the server refuses, the screen shows the failure toast, enables the button again and stays
 * open. StandInServer is started once for the class with ScreensStandIn registered, and the
 * adapter and essential preferences are reset before each test. cancel builds a fresh activity and
 * clicks its button. It asserts the disabled state straight away, before any answer can arrive.
 */
package com.daltedex.smartdialer.feedback;

import static com.daltedex.smartdialer.settings.SettingsMainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.game.matrix_moneyball.R;
import com.tool.account.AccountUtil;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.ScreensStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CancelAccountActivityTest {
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
        PrefEssentialUtil.init(RuntimeEnvironment.getApplication());
    }

    private static CancelAccountActivity cancel() {
        CancelAccountActivity activity = Robolectric.buildActivity(CancelAccountActivity.class).setup().get();
        View button = activity.findViewById(R.id.btn_cancel_account);
        button.performClick();
        // The button must be disabled synchronously by the click itself, which keeps a second tap
        // from sending a second request while the first is pending.
        assertFalse(button.isEnabled());
        return activity;
    }

    @Test
    public void aRefusalShowsTheFailureAndEnablesTheButtonAgain() throws Exception {
        // The first request with this token must succeed, which is detected by its activity
        // finishing. The second request, with the same token already cancelled, is the one
        // expected to be refused.
        AccountUtil.setToken("cancelled-before");
        CancelAccountActivity first = cancel();
        await(first::isFinishing);
        CancelAccountActivity activity = cancel();
        View button = activity.findViewById(R.id.btn_cancel_account);

        // The button becoming enabled again is how the refusal's arrival on the main looper is
        // detected. Only after that can the toast text and the still-open activity be checked.
        await(button::isEnabled);
        assertEquals("注销账号失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
