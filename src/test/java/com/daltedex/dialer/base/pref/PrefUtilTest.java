/*
 * Checks the preference helpers against Robolectric's shared preferences. Each type written reads
 * back, and a deleted key returns the default. A value stored as one type reads as the default
 * through another type's getter. The essential store is a separate file.
 */
package com.daltedex.dialer.base.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilTest {

    @Before
    public void init() {
        // Runs before each test, so every test uses the application context.
        PrefUtil.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsEachTypeUntilDeleted() {
        PrefUtil.setKey("b", true);
        PrefUtil.setKey("i", 4);
        PrefUtil.setKey("l", 5L);
        PrefUtil.setKey("s", "x");

        assertTrue(PrefUtil.getKeyBoolean("b", false));
        assertEquals(4, PrefUtil.getKeyInt("i", 0));
        assertEquals(5L, PrefUtil.getKeyLong("l", 0L));
        assertEquals("x", PrefUtil.getKeyString("s", ""));
        PrefUtil.deleteKey("s");
        assertFalse(PrefUtil.containsKey("s"));
        // After deletion, the caller's default is returned.
        assertEquals("d", PrefUtil.getKeyString("s", "d"));
    }

    @Test
    public void aValueOfAnotherTypeReadsAsTheDefault() {
        PrefUtil.setKey("k", "text");

        // A string stored under k makes the int, long and boolean getters return their defaults
        // instead of failing.
        assertEquals(9, PrefUtil.getKeyInt("k", 9));
        assertEquals(9L, PrefUtil.getKeyLong("k", 9L));
        assertTrue(PrefUtil.getKeyBoolean("k", true));
    }

    @Test
    public void theEssentialFileIsSeparate() {
        PrefUtil.setKey("app_status", true);

        assertFalse(PrefEssentialUtil.containsKey("app_status"));
        PrefEssentialUtil.setKey("app_status", false);
        // The false written to the essential store leaves the true in the regular store unchanged.
        assertTrue(PrefUtil.getKeyBoolean("app_status", false));
    }
}
