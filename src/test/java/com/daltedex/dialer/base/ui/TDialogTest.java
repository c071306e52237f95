/*
 * Robolectric tests of TDialog. A one-button default dialog shows its title and message, hides the
 * negative button and closes when its positive button is clicked. A dialog given another content
 * layout still finds its button views and keeps its negative click listener. JUnit builds a new
 * instance for each test method, so each test gets its own Activity from the field initialiser.
 */
package com.daltedex.dialer.base.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.game.matrix_moneyball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TDialogTest {
    /**
     * Robolectric's setup drives the activity through create, start and resume, so a dialog can
     * attach its window to it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void oneButtonDialogShowsTitleAndMessageAndItsButtonDismisses() {
        TDialog dialog = TDialog.getDefaultDialog(activity, 1, "Notice", "Saved");
        dialog.show();

        assertEquals("Notice", ((TextView) dialog.findViewById(R.id.base_tdialog_title)).getText().toString());
        assertEquals("Saved", ((TextView) dialog.findViewById(R.id.base_tdialog_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.base_tdialog_negative).getVisibility());
        dialog.findViewById(R.id.base_tdialog_positive).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void contentLayoutKeepsTheButtonsAndTheirListeners() {
        // Built through the subclass in the widget package but held as the base TDialog type, so
        // the calls below go through the base class's setContentView and listener setter.
        TDialog dialog = new com.daltedex.smartdialer.widget.TDialog(activity, 2);
        final boolean[] negative = {false};
        dialog.setContentView(android.R.layout.simple_list_item_1);
        dialog.setOnNegativeBtnClickListener(v -> negative[0] = true);
        dialog.show();

        assertNotNull(dialog.findViewById(android.R.id.text1));
        // The message view belongs to the default body layout, so null here shows that
        // setContentView replaced the body rather than adding to it, while the button views looked
        // up below are still there.
        assertNull(dialog.findViewById(R.id.base_tdialog_message));
        dialog.findViewById(R.id.base_tdialog_negative).performClick();
        assertTrue(negative[0]);
        // Unlike the positive button in the first test, the negative click only runs the listener
        // and leaves the dialog showing.
        assertTrue(dialog.isShowing());
    }
}
