/*
 * Checks both showDialog forms of DialogUtil, with a message string or a content view. The
 * positive button calls the caller's listener and then dismisses the dialog, and the negative
 * button only dismisses it. A null listener still lets the positive button dismiss.
 */
package com.daltedex.smartdialer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.daltedex.smartdialer.widget.TDialog;
import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void positiveRunsTheCallersListenerThenDismissesAndNegativeOnlyDismisses() {
        // A one-element array lets the lambdas increment a counter shared across both dialogs.
        int[] clicks = {0};
        TDialog dialog = DialogUtil.showDialog(activity, "t", "m", v -> clicks[0]++);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.base_tdialog_positive).performClick();
        assertEquals(1, clicks[0]);
        assertFalse(dialog.isShowing());

        TDialog withView = DialogUtil.showDialog(activity, "t", new View(activity), v -> clicks[0]++);
        withView.findViewById(R.id.base_tdialog_negative).performClick();
        // The count staying at 1 shows the view form's listener was never called by the negative
        // button.
        assertEquals(1, clicks[0]);
        assertFalse(withView.isShowing());
    }

    @Test
    public void positiveWithoutListenerStillDismisses() {
        // A null listener is accepted, and the positive button must still close the dialog without
        // failing.
        TDialog dialog = DialogUtil.showDialog(activity, "t", new View(activity), null);
        dialog.findViewById(R.id.base_tdialog_positive).performClick();
        assertFalse(dialog.isShowing());
    }
}
