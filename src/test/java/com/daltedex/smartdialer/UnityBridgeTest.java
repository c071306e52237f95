/*
 * Checks the calls the game makes into TPDTabActivity and UnityInterfaceImpl, each test starting
 * the app from its launcher through a StartRunner instance. Before each test, the runner's fresh()
 * clears shared state, and setUp registers StartRunner's handlers and starts StandInServer. setUp
 * also keeps the AppStandIn so a test can publish a policy or count read reports. Tests drive the
 * game either directly on the returned activity or through play(). They check the results in
 * started intents, UsageRecorder records, PerformanceMonitor timestamps, logs and dialogs.
 */
package com.daltedex.smartdialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.checkupdate.CheckUpdatePolicyDialog;
import com.daltedex.smartdialer.feedback.AboutDaltedexActivity;
import com.daltedex.smartdialer.feedback.CancelAccountActivity;
import com.daltedex.smartdialer.feedback.FeedbackEntranceDialog;
import com.daltedex.smartdialer.feedback.RevokePermissionActivity;
import com.daltedex.smartdialer.settings.SettingsMainActivity;
import com.daltedex.smartdialer.settings.SettingsMessageReminderActivity;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.v6.unityinterface.UnityInterfaceImpl;
import com.daltedex.usage.UsageRecorder;
import com.game.matrix_moneyball.R;
import com.tool.account.AccountUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Map;

import standin.AppStandIn;
import standin.StandInServer;

/** Issue 4: the game's calls into TPDTabActivity and UnityInterfaceImpl, each from the start. */
@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {
    private final Application mApp = RuntimeEnvironment.getApplication();
    /**
     * Used only as a helper. Built per test instance, its application is the same one this test
     * uses.
     */
    private final StartRunner mRunner = new StartRunner();

    @Before
    @After
    public void fresh() {
        mRunner.fresh();
    }
    private AppStandIn mServer;

    @Before
    public void setUp() throws Exception {
        StartRunner.registerStandIns();
        // registerStandIns already calls AppStandIn.register(); this second call keeps the
        // returned instance in mServer.
        mServer = AppStandIn.register();
        StandInServer.start();
    }

    private String nextScreen() {
        // Consumes the next started intent, so successive calls see successive starts. Returns
        // null when nothing started since the last read.
        Intent next = shadowOf(mApp).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The values of the latest record under path (other parts of the app record too). */
    private static Map<String, Object> lastRecord(String path) {
        // Keeps the last match in record order, so a later record under the same path hides an
        // earlier one. Returns null when no record matches.
        Map<String, Object> values = null;
        for (UsageRecorder.Record record : UsageRecorder.getRecords()) {
            values = record.path.equals(path) ? record.values : values;
        }
        return values;
    }

    @Test
    public void openPageOpensTheScreenOfEachIdAndNothingForOthers() throws Exception {
        TPDTabActivity game = mRunner.launch();
        Class<?>[] screens = {SettingsMainActivity.class, SettingsMessageReminderActivity.class,
                CancelAccountActivity.class, RevokePermissionActivity.class, AboutDaltedexActivity.class};
        // Ids 101 to 105 open the five screens in array order; for example, 103 opens
        // CancelAccountActivity.
        for (int i = 0; i < screens.length; i++) {
            game.openPage(101 + i);
            assertEquals(screens[i].getName(), nextScreen());
        }
        game.openPage(201);
        Intent web = shadowOf(mApp).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("隐私政策", web.getStringExtra("target_forward_title"));
        game.openPage(202);
        assertEquals("用户协议", shadowOf(mApp).getNextStartedActivity().getStringExtra("target_forward_title"));
        // One null check after both calls shows that neither 106 nor 0 started anything.
        game.openPage(106);
        game.openPage(0);
        assertNull(nextScreen());
    }

    @Test
    public void getTokenIsAdOpenAndFinishActivityAnswerTheGame() throws Exception {
        TPDTabActivity game = mRunner.launch();
        AccountUtil.setToken("token-42");
        mRunner.play("getToken");
        assertEquals("token-42", game.getToken());
        assertEquals("token-42", UnityInterfaceImpl.INSTANCE.getToken());
        // The token must not appear in any line logged under the ##unity tag.
        for (ShadowLog.LogItem line : ShadowLog.getLogsForTag("##unity")) {
            assertFalse(line.msg.contains("token-42"));
        }
        assertTrue(game.isAdOpen());
        PrefUtil.setKey("", "closed");
        assertFalse(AdGateUtil.isAdOpen());
        assertFalse(game.isAdOpen());
        PrefUtil.deleteKey("");
        // Asserted false first, so the later true can only come from finishActivity.
        assertFalse(shadowOf(game).isTaskMovedToBack());
        mRunner.play("finishActivity");
        assertTrue(shadowOf(game).isTaskMovedToBack());
    }

    @Test
    public void theGameScreenDoesItsCreateAndResumeWork() {
        // Timestamps are cleared first, so all three keys must come from this launch.
        PerformanceMonitor.clearPageEnterTimestamp();
        mRunner.launch();
        assertTrue(PerformanceMonitor.getTimestamps().keySet().containsAll(
                Arrays.asList("startup", "afterActivityCreate", "resumeEnv")));
    }

    @Test
    public void recordAndRecordJsonMapDataReachStatRecorder() throws Exception {
        mRunner.launch();
        // Traced: "path_game-key_level-3" splits at its dashes into path path_game, key key_level
        // and value "3".
        mRunner.play("record path_game-key_level-3");
        assertEquals("3", lastRecord("path_game").get("key_level"));
        mRunner.play("recordJsonMapData {\"path\":\"path_json\",\"statMapList\":[{\"key\":\"coins\",\"value\":\"20\"},{\"key\":\"lv\",\"value\":\"2\"}]}");
        assertEquals("20", lastRecord("path_json").get("coins"));
        assertEquals("2", lastRecord("path_json").get("lv"));
        // One play with two calls: a word without a dash and a word with a single dash each leave
        // no record under either name.
        mRunner.play("record no_dash record only-one");
        assertNull(lastRecord("no_dash"));
        assertNull(lastRecord("only"));
    }

    @Test
    public void aPolicyChangeShowsTheDialogAndConfirmingTellsTheServer() throws Exception {
        mServer.publishPolicy("隐私政策有更新");
        mRunner.launch();
        CheckUpdatePolicyDialog dialog = (CheckUpdatePolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(StartRunner.texts(dialog.getWindow().getDecorView()).contains("隐私政策有更新"));
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Polls up to 50 times at 50 ms, about 2.5 s of real time, until the server has counted a
        // read report.
        for (int i = 0; i < 50 && mServer.readReports == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, mServer.readReports);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewScreenshotOffersFeedback() throws Exception {
        // A one-column cursor holding a single screenshot path, which MediaProvider returns for
        // every query.
        MatrixCursor images = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
        images.addRow(new Object[]{"/sdcard/Pictures/Screenshots/shot1.png"});
        // The provider is registered under the media store's authority before launch, so the app's
        // media queries reach it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.cursor = images;
        mRunner.launch();
        // The change notification on external images is followed by settle(), so the resulting
        // work runs before the started intent is read.
        mApp.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        StartRunner.settle();
        Intent offer = shadowOf(mApp).getNextStartedActivity();
        assertEquals(FeedbackEntranceDialog.class.getName(), offer.getComponent().getClassName());
        assertEquals("/sdcard/Pictures/Screenshots/shot1.png", offer.getStringExtra("screenshot_path"));
    }

    @Test
    public void unityInterfaceImplOpensTheSameScreens() throws Exception {
        TPDTabActivity game = mRunner.launch();
        // Uses the same ids as TPDTabActivity.openPage: 105 opens the about screen, 201 the
        // browser titled for the privacy policy, and 300 opens nothing.
        UnityInterfaceImpl.INSTANCE.openPage(game, 105);
        assertEquals(AboutDaltedexActivity.class.getName(), nextScreen());
        UnityInterfaceImpl.INSTANCE.openPage(game, 201);
        assertEquals("隐私政策", shadowOf(mApp).getNextStartedActivity().getStringExtra("target_forward_title"));
        UnityInterfaceImpl.INSTANCE.openPage(game, 300);
        assertNull(nextScreen());
    }

    /** The media store of the test: answers each query with the cursor set. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static, so it stays set across tests until replaced; while it is null, every query
         * returns null.
         */
        static Cursor cursor;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing and report no uri or zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
