/*
 * Runs InstallInfoManager and DebugLogWriter against a Robolectric application, with the package's
 * source path pointed at a temporary file so an install time can be read from it. The manager
 * collects in the background after start(). The test therefore polls shared preferences until
 * something is saved, then checks the collected JSON, what was stored, and what load() brings
 * back.
 */
package com.ss.android.common.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ApplogTest {

    @Test
    public void installInfoCollectsSavesAndLoadsItsFingerprintUnderTheHiddenKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File apk = File.createTempFile("base", ".apk");
        apk.deleteOnExit();
        // A fixed modification time in milliseconds; it is read back in seconds: 1,700,000,000,000
        // / 1000 = 1,700,000,000.
        assertTrue(apk.setLastModified(1_700_000_000_000L));
        // Points the app's own package info at the temp file, so the apk time is taken from that
        // file.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.publicSourceDir = apk.getPath();

        InstallInfoManager manager = InstallInfoManager.getInstance(app);
        // start() returns before collection ends; the loop below waits up to 100 × 20 ms = 2 s for
        // the save.
        manager.start();
        SharedPreferences prefs = app.getSharedPreferences("", Context.MODE_PRIVATE);
        for (int i = 0; i < 100 && !prefs.contains(""); i++) {
            Thread.sleep(20);
        }
        // Collected: the apk's time. The version code (regex "") and the directory time (path "") stay unset.
        assertEquals(1_700_000_000L, manager.toJson().getLong(""));
        // hasTimes is false even though the apk time was read.
        assertFalse(manager.hasTimes());
        // Saved: the enabled flag goes in under the same key "" and replaces the time.
        assertEquals("{\"\":false}", prefs.getString("", null));

        manager.setEnabled(true);
        manager.load();
        // Loaded: the flag comes back, and fills both texts.
        assertTrue(manager.isEnabled());
        // The second text carries the flag as the string "true", not as a boolean.
        assertEquals("true", manager.toJsonTextTwo().getString(""));
    }

    @Test
    public void debugLogWriterWritesNothingUnderTheHiddenNames() {
        Application app = RuntimeEnvironment.getApplication();
        // Debug level is enabled for the writer's tag first, so an unchanged directory is not
        // explained by logging being off.
        ShadowLog.setLoggable("bytedance", Log.DEBUG);
        File dir = app.getExternalCacheDir();
        // File count before the calls; an equal count afterwards shows that neither call created a
        // file.
        int before = dir.list().length;
        // The log must contain "" past its start (indexOf("") is 0), and the counter file is named "" (the cache dir).
        DebugLogWriter.writeLog(app, 1000L, "event line\n");
        DebugLogWriter.appendTimestamp(app, 1000L);
        assertEquals(before, dir.list().length);
    }
}
