/*
 * Checks the crash-report dialog TCrash shows while touchpal_hascrash is set. Send opens a chooser
 * and clears the flag, and later keeps the flag and stores when it was asked. The negative button
 * clears both, after which no dialog appears. ask sets the flag, shows the dialog and returns the
 * latest AlertDialog. tap clicks one button and idles the main looper, so work posted by the click
 * runs before the assertions.
 */
package com.daltedex.smartdialer.utils.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.daltedex.dialer.base.pref.PrefUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TCrashTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Before
    public void init() {
        PrefUtil.init(RuntimeEnvironment.getApplication());
    }

    private static void tap(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog ask() {
        PrefUtil.setKey("touchpal_hascrash", true);
        TCrash.showCrashDialog(activity);
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void sendOpensTheMailComposerAndForgetsTheCrash() {
        tap(ask(), DialogInterface.BUTTON_POSITIVE);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The started intent must be a chooser wrapping the composer, not the composer itself.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A true default shows false was actually stored.
        assertFalse(PrefUtil.getKeyBoolean("touchpal_hascrash", true));
    }

    @Test
    public void laterRemembersWhenItWasAskedAndNoCrashAsksNothing() {
        tap(ask(), DialogInterface.BUTTON_NEUTRAL);
        // Later stores a start time above zero and leaves the crash flag set, so the dialog can be
        // asked again.
        assertTrue(PrefUtil.getKeyLong("crash_timer_start_point", 0L) > 0L);
        assertTrue(PrefUtil.getKeyBoolean("touchpal_hascrash", false));

        tap(ask(), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(PrefUtil.getKeyBoolean("touchpal_hascrash", true));
        // The -1 default shows the negative button actually wrote 0 rather than removing the key.
        assertEquals(0L, PrefUtil.getKeyLong("crash_timer_start_point", -1L));
        AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The flag is now cleared and not set again here, so showCrashDialog must open nothing,
        // and the latest dialog stays the one just dismissed.
        TCrash.showCrashDialog(activity);
        assertSame(last, ShadowAlertDialog.getLatestDialog());
    }
}
