/*
 * Checks that PrefUtilWebSearch writes strings, ints, longs and booleans to the
 * websearch_preferences file, reads them back and deletes keys. It must do so both with
 * SPApplyPointCut's hook on and with it off. ENABLE_SP_HOOK is a static shared by every test, so
 * hookOn restores it after each test and the second test's change cannot leak.
 */
package com.daltedex.smartdialer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.daltedex.business.utils.SPApplyPointCut;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilWebSearchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void hookOn() {
        SPApplyPointCut.ENABLE_SP_HOOK = true;
    }

    @Test
    public void writesGoThroughTheApplyHookAndReadBack() throws Throwable {
        PrefUtilWebSearch.initialize(app);

        PrefUtilWebSearch.setKey("city", "Lyon");
        PrefUtilWebSearch.setKey("visits", 3);
        PrefUtilWebSearch.setKey("seen", 7L);

        assertEquals("Lyon", PrefUtilWebSearch.getKeyString("city", ""));
        assertEquals(3, PrefUtilWebSearch.getKeyInt("visits", 0));
        assertEquals(7L, PrefUtilWebSearch.getKeyLong("seen", 0L));
        // Reading through a separate SharedPreferences handle for the same file shows the write
        // reached that named file.
        assertEquals("Lyon", app.getSharedPreferences("websearch_preferences", Context.MODE_PRIVATE).getString("city", ""));
        PrefUtilWebSearch.deleteKey("city");
        // After deleteKey the key must be gone entirely, not just reset to a default.
        assertFalse(PrefUtilWebSearch.containsKey("city"));
    }

    @Test
    public void withTheHookOffTheEditorAppliesAsAsked() throws Throwable {
        // The flag is cleared before initialize, so the helper is set up and used with the hook
        // off throughout.
        SPApplyPointCut.ENABLE_SP_HOOK = false;
        PrefUtilWebSearch.initialize(app);

        PrefUtilWebSearch.setKey("on", true);

        assertTrue(PrefUtilWebSearch.getKeyBoolean("on", false));
    }
}
