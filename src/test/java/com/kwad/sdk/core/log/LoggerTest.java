/*
 * Checks that Logger, once initialised, writes to logcat under the app name given to init and
 * creates the log directory it was handed.
 */
package com.kwad.sdk.core.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    @Test
    public void logsUnderTheAppNameOnceInitialised() {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kwad_logs");
        Logger.init(RuntimeEnvironment.getApplication(), "app", true, true, dir);

        Logger.warn("Ad", "loaded");

        // The tag passed to warn is not used as the logcat tag; the app name from init is.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("app");
        assertEquals(1, logs.size());
        assertEquals(Log.WARN, logs.get(0).type);
        // The tag and message are joined into one text with a trailing space: "Ad" and "loaded"
        // give "Adloaded ".
        assertEquals("Adloaded ", logs.get(0).msg);
        // init creates the directory it is given.
        assertTrue(dir.isDirectory());
    }
}
