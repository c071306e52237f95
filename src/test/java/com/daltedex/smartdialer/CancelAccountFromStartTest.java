/*
 * Runs the whole app from launch with StartRunner against StandInServer and walks through account
 * cancellation. The test opens page 103, taps cancel, waits for the button to re-enable, then
 * checks the toast, the token and the user id shown on page 101. A second cancel then finishes the
 * page. fresh() runs before and after each test so that app state from one test does not reach the
 * next.
 */
package com.daltedex.smartdialer;

import static com.daltedex.smartdialer.settings.SettingsMainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_moneyball.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Issue 15: from the start, with no login, the first cancel is refused with 4003, the app's own
 * cookie refresh activates it, and the next cancel goes through with the token it got.
 */
@RunWith(RobolectricTestRunner.class)
public class CancelAccountFromStartTest {
    private final StartRunner mRunner = new StartRunner();

    @Before
    @After
    public void fresh() {
        mRunner.fresh();
    }

    /**
     * Opens page 101 each time it is called and returns the user id view of the activity now on
     * top.
     */
    private TextView userId() throws Exception {
        mRunner.play("openPage 101");
        return mRunner.top().findViewById(R.id.tv_user_id);
    }

    @Test
    public void aCancelWithoutTokenIsRefusedAndActivatesTheAppThenTheNextCancelGoesThrough() throws Exception {
        StartRunner.registerStandIns();
        StandInServer.start();
        TPDTabActivity game = mRunner.launch();
        assertEquals("", game.getToken());
        assertEquals("", userId().getText().toString());

        mRunner.play("openPage 103");
        View button = mRunner.top().findViewById(R.id.btn_cancel_account);
        button.performClick();
        // await polls until the condition holds. The button becoming enabled again is taken as the
        // end of the cancel request.
        await(button::isEnabled);
        assertEquals("注销账号失败", ShadowToast.getTextOfLatestToast());
        assertFalse(game.getToken().isEmpty());

        TextView userId = userId();
        // Waits until the user id text is made only of digits, the form the id takes once the page
        // has loaded it.
        await(() -> userId.getText().toString().matches("\\d+"));

        mRunner.play("openPage 103");
        Activity cancel = mRunner.top();
        cancel.findViewById(R.id.btn_cancel_account).performClick();
        // Success shows as the page finishing, whereas the refused attempt left the page open with
        // its button re-enabled.
        await(cancel::isFinishing);
        assertEquals("注销账号成功", ShadowToast.getTextOfLatestToast());
    }
}
