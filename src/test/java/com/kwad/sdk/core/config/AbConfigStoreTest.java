/*
 * Checks what AbConfigStore writes to shared preferences and what it can read back, and which URLs
 * HostMatcher blocks.
 */
package com.kwad.sdk.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.kwad.sdk.core.response.model.SdkConfigData;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbConfigStoreTest {

    // Stopped by hidden strings: the prefs file and all 26 keys are "", so the last write (the tip text, a
    // String) is the one value kept, and loading reads it back with getInt.
    @Test
    public void savedConfigIsOneStringThatLoadingCannotReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        SdkConfigData.AbConfigs configs = new SdkConfigData.AbConfigs();
        // Setting an int field and the tip text gives two value types, so the stored map shows
        // which of the writes survived.
        configs.batchReportCatchLimit = 30;
        configs.tipConfig.setTipInfoData("tip");

        AbConfigStore.saveConfigs(context, configs);

        assertEquals(Collections.singletonMap("", "tip"), context.getSharedPreferences("", 0).getAll());
        // Loading after a save throws rather than falling back to defaults.
        assertThrows(ClassCastException.class, () -> AbConfigStore.loadConfig(context));
    }

    // The built-in host keywords are all "", which every host contains.
    @Test
    public void everyUrlWithAHostIsBlocked() {
        assertTrue(HostMatcher.isBlockedUrl("https://example.org/ad"));
        // Text with no host is not blocked, so keyword matching only applies once a host has been
        // found.
        assertFalse(HostMatcher.isBlockedUrl("no host here"));
    }
}
