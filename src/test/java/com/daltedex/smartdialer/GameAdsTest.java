/*
 * Starts the app with StartRunner and StandInServer, plays a game-side command sequence such as
 * startRewardAd or showPopup, and checks two outputs. These are the messages collected in
 * UnityPlayer.MESSAGES and the UsageRecorder records added in the same window. play() takes both
 * sizes just before the sequence, so only its own output is compared. fresh() runs before and
 * after every test and also resets no-fill for 3 on bbase.carrack(), so the no-fill test cannot
 * affect the others.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.daltedex.business.bbase;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.usage.UsageRecorder;
import com.game.matrix_moneyball.R;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** Issue 7: the game's ad calls, played by the start command after the start; issue 20: one result each. */
@RunWith(RobolectricTestRunner.class)
public class GameAdsTest {
    private final StartRunner mRunner = new StartRunner();
    private int mRecordsBefore;

    @Before
    @After
    public void fresh() {
        mRunner.fresh();
        bbase.carrack().setNoFill(3, false);
    }

    /** Starts the app, plays the sequence and returns what the game was sent. */
    private List<String> play(String sequence) throws Exception {
        StartRunner.registerStandIns();
        StandInServer.start();
        mRunner.launch();
        // Starting the slice here leaves out messages sent during launch.
        int before = UnityPlayer.MESSAGES.size();
        mRecordsBefore = UsageRecorder.getRecords().size();
        mRunner.play(sequence);
        // The slice is copied because subList is a view of the live list and would change as more
        // messages arrive.
        return new ArrayList<>(UnityPlayer.MESSAGES.subList(before, UnityPlayer.MESSAGES.size()));
    }

    private List<String> newRecords() {
        List<String> paths = new ArrayList<>();
        for (UsageRecorder.Record record : UsageRecorder.getRecords().subList(mRecordsBefore, UsageRecorder.getRecords().size())) {
            // Each entry is the record's path followed by its values' toString; for example
            // "ad_close" with {tu=3} gives "ad_close{tu=3}", the form the tests search for.
            paths.add(record.path + record.values);
        }
        return paths;
    }

    @Test
    public void rewardAdIsShownRewardedAndTheGameHearsItsTu() throws Exception {
        List<String> sent = play("startRewardAd 3 0");

        // Exactly one message, ".(3)" for tu 3, so the game is answered once.
        assertEquals(Arrays.asList(".(3)"), sent);
        assertTrue(newRecords().contains("ad_close{tu=3}"));
        assertTrue(newRecords().contains("path_video_ad{=reward, clicked=true}"));
        assertFalse(notReadyShown());
    }

    @Test
    public void fetchFailureShowsNotReadyAndTheGameHearsItsTu() throws Exception {
        // No fill for 3 makes the ad fetch fail. The not-ready dialog appears, but the game still
        // hears ".(3)" and no ad_close is recorded.
        bbase.carrack().setNoFill(3, true);
        List<String> sent = play("startRewardAd 3 0");

        assertEquals(Arrays.asList(".(3)"), sent);
        assertTrue(notReadyShown());
        assertFalse(newRecords().contains("ad_close{tu=3}"));
    }

    @Test
    public void popupShowsAndTheGameHearsItsTu() throws Exception {
        List<String> sent = play("showPopup 5");

        assertEquals(Arrays.asList(".(5)"), sent);
        assertTrue(newRecords().contains("ad_close{tu=5}"));
    }

    @Test
    public void closedGateGrantsTheRewardWithoutAnAd() throws Exception {
        PrefUtil.setKey("", "closed");
        // The finally block deletes the key even when an assertion fails, so the closed gate does
        // not carry into later tests.
        try {
            List<String> sent = play("startRewardAd 3 0");

            // contains rather than equals, because with the gate closed the test only requires
            // that ".(3)" is among the messages.
            assertTrue(sent.contains(".(3)"));
            assertTrue(newRecords().contains("path_video_ad{=reward, clicked=false}"));
            assertFalse(newRecords().contains("ad_click{tu=3}"));
        } finally {
            PrefUtil.deleteKey("");
        }
    }

    private static boolean notReadyShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Matching by message text means another alert dialog, or one already dismissed, does not
        // count.
        return dialog != null && dialog.isShowing() && RuntimeEnvironment.getApplication()
                .getString(R.string.ads_video_not_ready).equals(shadowOf(dialog).getMessage().toString());
    }
}
