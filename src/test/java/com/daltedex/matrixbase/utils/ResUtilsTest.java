/*
 * Checks ResUtils lookup by name. After TestAdapter.install registers the application, getResId
 * turns a name and type into the generated R id, even when given a null context. getString reads
 * the text for that id, and an unknown name yields 0.
 */
package com.daltedex.matrixbase.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResUtilsTest {

    @Test
    public void findsResourcesByNameAndReadsThem() {
        Application app = RuntimeEnvironment.getApplication();
        TestAdapter.install(app, null);

        // A null context still resolves here, so the lookup falls back to the application
        // installed above.
        int id = ResUtils.getResId(null, "app_name", "string");

        assertEquals(R.string.app_name, id);
        assertEquals(app.getString(R.string.app_name), ResUtils.getString(id));
        assertEquals(R.layout.base_tdialog, ResUtils.getResId(app, "base_tdialog", "layout"));
        // 0 marks a missing name, since it is never a valid resource id.
        assertEquals(0, ResUtils.getResId(app, "no_such_name", "string"));
    }
}
