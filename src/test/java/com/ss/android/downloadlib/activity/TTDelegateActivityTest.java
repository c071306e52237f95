/*
 * Checks that each static starter of TTDelegateActivity launches that activity with the new-task
 * flag, and that the test manifest declares it. It then builds the activity from each captured
 * intent and confirms that the activity finishes at once without starting anything else.
 */
package com.ss.android.downloadlib.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.ss.android.downloadlib.core.DownloadContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TTDelegateActivityTest {

    @Test
    public void eachStarterOpensTheDeclaredDelegateWhichClosesOnTheHiddenTargetKey() {
        Application app = RuntimeEnvironment.getApplication();
        // DownloadContext is set up with the application before any starter runs. The intents are
        // read from the application's shadow, so the starters launch from that context. An empty
        // settings object is enough here.
        DownloadContext.init(app, new JSONObject());
        Runnable[] starters = {
                () -> TTDelegateActivity.startPermissionRequest("https://cdn.test/app.apk", new String[]{Manifest.permission.CAMERA}),
                () -> TTDelegateActivity.startUrlAction("https://cdn.test/page"),
                () -> TTDelegateActivity.startDownloadDialog(7L),
                () -> TTDelegateActivity.startFinishDialog(7L)};
        for (Runnable starter : starters) {
            starter.run();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent that its own starter produced.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(TTDelegateActivity.class.getName(), intent.getComponent().getClassName());
            // The new-task flag is required because the start comes from the application rather
            // than from an activity.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // resolveActivity finds nothing unless the manifest declares TTDelegateActivity, so
            // this check fails if the declaration is absent.
            assertNotNull(app.getPackageManager().resolveActivity(intent, 0));
            // The target (1, 2, 4 or 5) and its payload go under the same hidden key "": getIntExtra finds the
            // payload, not an int, so the activity takes the default branch and closes itself.
            TTDelegateActivity activity = Robolectric.buildActivity(TTDelegateActivity.class, intent).create().get();
            assertTrue(activity.isFinishing());
            // Whichever starter opened it, the delegate that closes itself starts no activity of
            // its own.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
