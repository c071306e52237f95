/*
 * Launches FeedBackActivity with a screenshot path extra and presses its send button twice. An
 * empty message only shows a toast. A written message disables the button, finishes the activity
 * and reaches the server with its content and screenshot path. ScreensStandIn collects what
 * StandInServer receives, and the server is stopped once after all tests in the class.
 */
package com.tool.feedback;

import static com.daltedex.smartdialer.settings.SettingsMainActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.game.matrix_moneyball.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.ScreensStandIn;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void anEmptyMessageIsNotSentAndAWrittenOneReachesTheServerWithItsScreenshot() throws Exception {
        ScreensStandIn standIn = ScreensStandIn.register();
        StandInServer.start();
        // TestAdapter and PrefEssentialUtil are set up on the application before the activity is
        // built, because setup() runs its creation immediately.
        TestAdapter.install(RuntimeEnvironment.getApplication(), null);
        PrefEssentialUtil.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtra("screenshot_path", "/sdcard/shot.png");
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();

        activity.findViewById(R.id.btn_feedback_send).performClick();
        // The toast asks the user to enter feedback content, and nothing reaches the server.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertTrue(standIn.feedback().isEmpty());

        ((EditText) activity.findViewById(R.id.et_feedback_content)).setText("crash on start");
        activity.findViewById(R.id.btn_feedback_send).performClick();
        // Checked immediately after the click, before the send has finished.
        assertFalse(activity.findViewById(R.id.btn_feedback_send).isEnabled());
        // Waiting until the activity is finishing gives the send time to reach the server before
        // the first stored entry is read.
        await(activity::isFinishing);
        Map<String, String> sent = standIn.feedback().get(0);
        assertEquals("crash on start", sent.get("content"));
        assertEquals("/sdcard/shot.png", sent.get("screenshot"));
    }
}
