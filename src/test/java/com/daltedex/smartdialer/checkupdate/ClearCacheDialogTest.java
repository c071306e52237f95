/*
 * Checks ClearCacheDialog over a plain activity. Confirming starts the system app-details screen
 * for this package. show() over an activity that already called finish() leaves the dialog hidden.
 * Each test builds its own activity, so the tests share no state.
 */
package com.daltedex.smartdialer.checkupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ClearCacheDialogTest {

    @Test
    public void confirmOpensThisAppsDetailsSettings() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClearCacheDialog dialog = new ClearCacheDialog(activity);
        dialog.show();

        dialog.findViewById(R.id.tv_confirm).performClick();

        // The intent is read from the host activity the dialog was created with.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", intent.getAction());
        assertEquals("package:com.game.matrix_moneyball", intent.getDataString());
    }

    @Test
    public void doesNotShowOverAFinishedActivity() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // finish() without destroy leaves the activity alive but finishing, the state in which
        // show() must not display the dialog.
        controller.get().finish();

        ClearCacheDialog dialog = new ClearCacheDialog(controller.get());
        dialog.show();

        assertFalse(dialog.isShowing());
    }
}
