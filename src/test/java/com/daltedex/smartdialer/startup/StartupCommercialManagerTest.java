/*
 * Checks StartupCommercialManager's splash decisions. decideShowCommercialAdAndCacheInfo starts
 * the splash activity only while the gate preference is absent, and skipNextSplashAD holds back
 * exactly one later splash. PrefUtil is initialised in each test because both paths read
 * preferences.
 */
package com.daltedex.smartdialer.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupCommercialManagerTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void splashStartsOnlyWithTheAdGateOpen() {
        PrefUtil.init(mApp);
        PrefUtil.setKey("", "closed");
        // While the gate preference holds a value, no activity is started at all.
        StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(mApp, true);
        assertNull(shadowOf(mApp).getNextStartedActivity());

        PrefUtil.deleteKey("");
        StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(mApp, true);
        // After the key is deleted, StartupCommercialActivity starts with EXTRA_TU set to 0; the
        // -1 default shows the extra is really present.
        assertEquals(0, shadowOf(mApp).getNextStartedActivity().getIntExtra(StartupCommercialActivity.EXTRA_TU, -1));
    }

    @Test
    public void skipNextSplashHoldsBackOneSplashOnly() {
        PrefUtil.init(mApp);
        StartupCommercialManager.skipNextSplashAD();
        // The first check consumes the skip and returns false, and the second returns true, so a
        // skip covers one splash only.
        assertFalse(StartupCommercialManager.canShowSplashAD());
        assertTrue(StartupCommercialManager.canShowSplashAD());
    }
}
