/*
 * Shows how AdPlanUtil.isRoiStrategy keeps its answer. A false result is not kept, since the next
 * call after the preference write returns true. Once true, the answer stays true even after the
 * stored value changes.
 */
package com.tool.componentbase.ad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPlanUtilTest {

    @Test
    public void theRoiPlanIsReadOnceFromThePreferenceAndThenKept() {
        // PrefUtil must be initialised with the application before isRoiStrategy can read any
        // preference.
        PrefUtil.init(RuntimeEnvironment.getApplication());
        assertFalse(AdPlanUtil.isRoiStrategy());

        // the plan key and value are hidden strings, both empty here
        PrefUtil.setKey("", "");
        assertTrue(AdPlanUtil.isRoiStrategy());
        PrefUtil.setKey("", "another plan");
        // Still true after "another plan" is stored, so the earlier true result is returned again.
        assertTrue(AdPlanUtil.isRoiStrategy());
    }
}
