/*
 * Tests the ad download layer: ThreadPoolManager, DownloadFailureHandler, DownloadExtraListener
 * and DownloadAdHandler, each against a Robolectric application after DownloadContext.init with an
 * empty JSON config. Ads are started through startAd, which returns the Downloader's record for
 * the URL, and that record then feeds the failure and extra handlers. Logged events are read from
 * one shared collector and filtered by ad id, so each test uses its own ad id, from 101 to 107, to
 * keep its events apart.
 */
package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ss.android.downloadad.a.a.c;
import com.ss.android.downloadlib.e.a_2.Event;
import com.ss.android.downloadlib.core.DownloadContext;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.h.d;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class DownloadLibTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        DownloadContext.init(app, new JSONObject());
    }

    /**
     * Keeps the events logged so far for one ad, in logging order; the shared list may still hold
     * events from other tests, which is why each test has its own id.
     */
    private static List<Event> events(long adId) {
        List<Event> out = new ArrayList<>();
        for (Event event : com.ss.android.downloadlib.e.a_2.a().events()) {
            if (event.adId == adId) {
                out.add(event);
            }
        }
        return out;
    }

    /** Starts an ad's download as the SDK does when notifications may show; returns its download. */
    private DownloadInfo startAd(long adId, String url) {
        // A non-null result would be a dialog, as in the ask-first test below; null here means the
        // download went ahead.
        assertNull(DownloadAdHandler.getInstance().a(app, url, true, new c(adId, url, "App " + adId), null, null, null, 0));
        // The download is looked up by the id Downloader derives from its URL.
        return Downloader.getInstance(app).getDownloadInfo(Downloader.idOf(url));
    }

    @Test
    public void threadPoolRunsSchedulesAndClearsData() throws Exception {
        ThreadPoolManager pool = ThreadPoolManager.getInstance();
        // One task per entry point; if any of them never runs, the await below gives up after 5 s
        // and the test fails.
        CountDownLatch ran = new CountDownLatch(3);
        AtomicReference<String> thread = new AtomicReference<>();
        pool.execute(() -> {
            thread.set(Thread.currentThread().getName());
            ran.countDown();
        }, true);
        pool.executeBackground(ran::countDown);
        pool.schedule(ran::countDown, 10);
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        // The first task ran on a thread whose name starts with the class name of h.
        assertTrue(thread.get().startsWith(h.class.getName()));

        SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);
        // commit writes synchronously, so the value is stored before clearAllData runs.
        prefs.edit().putString("k", "v").commit();
        // A pending download gives clearAllData a download record to delete as well as
        // preferences.
        Downloader.getInstance(app).start("https://cdn.test/clear.apk", "clear");
        pool.clearAllData();
        // The record is removed in the background, so this polls for up to 100 × 20 ms = 2 s until
        // it is gone.
        for (int i = 0; i < 100 && Downloader.getInstance(app).getDownloadInfo(Downloader.idOf("https://cdn.test/clear.apk")) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(Downloader.getInstance(app).getDownloadInfo(Downloader.idOf("https://cdn.test/clear.apk")));
        // The eight preference names are all the hidden "": the one file "" is cleared.
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void checkAsyncRunsInlineOffTheMainThread() throws Exception {
        AtomicReference<Thread> inner = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        ThreadPoolManager.getInstance().execute(() -> {
            Thread worker = Thread.currentThread();
            // Called from a pool thread with true, executeBackground runs the task on the calling
            // thread before returning, so inner is already set when the assertion runs.
            ThreadPoolManager.getInstance().executeBackground(() -> inner.set(Thread.currentThread()), true);
            assertSame(worker, inner.get());
            done.countDown();
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void failureHandlerLogsTheFailureWithItsMessageCut() {
        DownloadInfo info = startAd(101, "https://cdn.test/fail.apk");
        StringBuilder message = new StringBuilder();
        // 600 characters, more than the 500 that are kept.
        for (int i = 0; i < 600; i++) {
            message.append('x');
        }
        new DownloadFailureHandler().a(info, new BaseException(3, message.toString()), -1);
        JSONObject extra = events(101).get(0).extra;
        assertEquals("download_failed", events(101).get(0).label);
        // The exception's code, 3, is logged as error_code.
        assertEquals(3, extra.optInt("error_code"));
        // The message is cut to its first 500 characters: 600 in, 500 out.
        assertEquals(500, extra.optString("error_msg").length());
    }

    @Test
    public void failureHandlerMapsEachStateToItsEvent() {
        DownloadInfo info = startAd(102, "https://cdn.test/state.apk");
        DownloadFailureHandler handler = new DownloadFailureHandler();
        handler.a(info, null, -3);
        handler.a(info, null, 2001);
        handler.a(info, null, 11);
        handler.a(info, null, 4);
        // Download id 9 was never started through startAd, so nothing is logged for it under ad
        // 102.
        handler.a(new DownloadInfo(9, "https://cdn.test/unknown.apk", "u", 0, 0, null, null), null, -3);
        List<Event> logged = events(102);
        // Four states were given for ad 102 but only three events appear, so one state logs
        // nothing.
        assertEquals(3, logged.size());
        // State -3 logs download_finish.
        assertEquals("download_finish", logged.get(0).label);
        assertEquals(2001, logged.get(1).extra.optInt("status"));
        // The third event carries status 2000, so of states 11 and 4, one is logged with status
        // 2000 and the other adds no event.
        assertEquals(2000, logged.get(2).extra.optInt("status"));
    }

    @Test
    public void aSpaceFailureRunsTheCompletionOncePerAd() {
        DownloadInfo info = startAd(103, "https://cdn.test/space.apk");
        DownloadFailureHandler handler = new DownloadFailureHandler();
        // The first no-space failure for an ad logs four events.
        handler.a(info, new BaseException(d.NO_SPACE, "full"), -1);
        // Labels are hidden (""): the failure, the mark and the completion, then the cut failure.
        assertEquals(4, events(103).size());
        assertEquals("", events(103).get(2).label);
        assertTrue(com.ss.android.downloadlib.a.b.d.a().d(103).F());
        handler.a(info, new BaseException(d.NO_SPACE, "full"), -1);
        // A second no-space failure for the same ad adds only two events, taking the count from 4
        // to 6, so the completion does not run again.
        assertEquals(6, events(103).size());
    }

    @Test
    public void extraListenerAddsTheDownloadAndItsFirstQidToTheHiddenEvent() throws Exception {
        DownloadInfo started = startAd(104, "https://cdn.test/extra.apk");
        // A second record with the same id and URL as the started download, whose extra text holds
        // the value 99.
        DownloadInfo info = new DownloadInfo(started.g(), started.getUrl(), "extra", 1, 2, null,
                new JSONObject().put("", 99).toString());
        JSONObject given = new JSONObject();
        new DownloadExtraListener().a(info, "", given);
        // The same given object is passed twice: first with an empty event name, then with
        // "other".
        new DownloadExtraListener().a(info, "other", given);
        List<Event> logged = events(104);
        // The only event that matches is the hidden name "": its extra is a copy with the download and the qid.
        assertEquals(99, logged.get(0).extra.getLong(""));
        assertEquals(started.g(), logged.get(0).extra.getInt("download_id"));
        // For any other name, the given object itself is logged.
        assertSame(given, logged.get(1).extra);
        // given stays empty, so the matching call filled a copy and never wrote into it.
        assertEquals(0, given.length());
    }

    @Test
    public void adHandlerAsksFirstThenStartsTheDownloadOfAKnownAd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://cdn.test/ask.apk";
        c model = new c(105, url, "Ask");
        // With false and an ad it has not seen before, the handler returns a showing AlertDialog
        // and starts nothing.
        Dialog dialog = DownloadAdHandler.getInstance().a(activity, url, false, model, null, null, null, 0);
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        // Showing the dialog logs an event for ad 105.
        assertEquals("", events(105).get(0).label);
        assertNull(Downloader.getInstance(app).getDownloadInfo(Downloader.idOf(url)));

        // The ad is now known: the next call starts its download instead of asking.
        assertTrue(DownloadAdHandler.getInstance().a(activity, 105, url, null, 0));
        assertFalse(DownloadAdHandler.getInstance().a(activity, 999, url, null, 0));
        // The same call that asked before now returns null and starts the download under the ad's
        // name, Ask.
        assertNull(DownloadAdHandler.getInstance().a(activity, url, false, model, null, null, null, 0));
        assertEquals("Ask", Downloader.getInstance(app).getDownloadInfo(Downloader.idOf(url)).getName());
        assertNotNull(com.ss.android.downloadlib.a.b.d.a().d(105));
    }

    @Test
    public void deepLinkOpensAnInstalledAppAndRecordsTheAd() throws Exception {
        ComponentName main = new ComponentName("com.example.target", "com.example.target.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for the target package, so the package counts as installed
        // and has an entry point to open.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);

        Uri link = Uri.parse("app://open?id=com.example.target");
        // The target package comes from the link's id parameter; since it is installed, the call
        // returns true, starts its launcher activity and keeps a record for ad 106.
        assertTrue(DownloadAdHandler.getInstance().a(app, link, new c(106, "", "Open"), null, null));
        assertEquals("com.example.target", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertNotNull(com.ss.android.downloadlib.a.b.d.a().d(106));

        // A package that is not installed returns false, keeps no record for ad 107 and logs the
        // reason.
        assertFalse(DownloadAdHandler.getInstance().a(app, Uri.parse("app://open?id=com.example.none"),
                new c(107, "", "None"), null, null));
        assertNull(com.ss.android.downloadlib.a.b.d.a().d(107));
        // The link and the reason go under the same hidden key: the reason stays.
        List<Event> logged = events(107);
        // The last event for ad 107 holds the reason, built as "not installed: " followed by the
        // package name.
        assertEquals("not installed: com.example.none", logged.get(logged.size() - 1).extra.getString(""));
    }
}
