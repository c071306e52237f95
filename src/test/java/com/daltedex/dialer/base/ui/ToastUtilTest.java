/*
 * Checks that ToastUtil's three forms each post a real Toast. The text-and-duration form keeps the
 * given duration, the resource-id form resolves the string through the application, and the
 * centred form sets Gravity.CENTER. ShadowToast reads back the latest toast Robolectric recorded.
 */
package com.daltedex.dialer.base.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.Gravity;
import android.widget.Toast;

import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsTheMessageThroughMatrixbaseToast() {
        ToastUtil.showMessage(app, "saved", Toast.LENGTH_LONG);

        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void resourceAndCenteredForms() {
        ToastUtil.showMessage(app, R.string.app_name);
        // The expected text comes from getString rather than a literal, so the test holds whatever
        // the resource text is.
        assertEquals(app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());

        ToastUtil.showMessageInCenter(app, "here");
        assertEquals("here", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
}
