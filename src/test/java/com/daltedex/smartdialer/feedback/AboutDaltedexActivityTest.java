/*
 * Tests the about screen: its version line, its two links to BrowserActivity and the hidden dialog
 * opened by tapping the title. init prepares TestAdapter and preferences before the activity is
 * built. tapTitle clicks the title a number of times and returns the latest AlertDialog, so a test
 * compares identities to see whether a tap opened a new one. confirm fills that dialog and presses
 * its positive button. The preferences the dialog writes are then read back through PrefUtil.
 */
package com.daltedex.smartdialer.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.game.matrix_moneyball.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutDaltedexActivityTest {
    private AboutDaltedexActivity activity;

    @Before
    public void init() {
        TestAdapter.install(RuntimeEnvironment.getApplication(), null);
        PrefUtil.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(AboutDaltedexActivity.class).setup().get();
    }

    @Test
    public void showsTheVersionAndTheLinksOpenTheirPages() {
        assertEquals("当前版本：1.0.0.0(2021-07-28)", ((TextView) activity.findViewById(R.id.tv_app_version)).getText().toString());
        TextView links = activity.findViewById(R.id.tv_separate_privacy);
        // Index 0 is the agreement link and index 1 the privacy link; each is checked for its
        // title and URL extras.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        String[][] pages = {{"用户协议", activity.getString(R.string.separate_agreement_new_link)},
                {"隐私政策", activity.getString(R.string.separate_statement_new_link)}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(pages[i][0], intent.getStringExtra("target_forward_title"));
            assertEquals(pages[i][1], intent.getStringExtra("target_forward_url"));
        }
    }

    private AlertDialog tapTitle(int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(R.id.tv_settings_title).performClick();
        }
        // ShadowAlertDialog keeps the latest dialog shown. With zero taps this is whatever was
        // latest before, possibly null.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog door, String password) {
        ((EditText) door.findViewById(R.id.et_exp_key)).setText("k");
        ((EditText) door.findViewById(R.id.et_exp_value)).setText("v");
        ((EditText) door.findViewById(R.id.et_pwd)).setText(password);
        door.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted to the main thread before the test reads
        // preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDoorOpensOnTheSixthTapThenEveryFifthAndWritesOnlyForTheRightPassword() {
        // Sets exp_enable_pwd to "secret"; the wrong-password and right-password steps below
        // depend on this value.
        EzalterClient.getInstance().setParamValue("exp_enable_pwd", "secret");
        AlertDialog before = tapTitle(0);
        // Traced: five taps leave the latest dialog unchanged and the sixth opens one. Then four
        // more taps change nothing, and the fifth, the eleventh tap in all, opens another.
        AlertDialog door = tapTitle(5);
        assertSame(before, door);
        door = tapTitle(1);
        assertNotSame(before, door);

        confirm(door, "wrong");
        // A wrong password writes nothing, so exp_enable stays at its false default.
        assertFalse(PrefUtil.getKeyBoolean("exp_enable", false));

        AlertDialog again = tapTitle(4);
        assertSame(door, again);
        again = tapTitle(1);
        assertNotSame(door, again);
        confirm(again, "secret");
        assertTrue(PrefUtil.getKeyBoolean("exp_enable", false));
        // Key and value are stored under EXP_KEY and exp_value, with the casing exactly as
        // written.
        assertEquals("k", PrefUtil.getKeyString("EXP_KEY", ""));
        assertEquals("v", PrefUtil.getKeyString("exp_value", ""));
    }

    @Test
    public void skipAdsNeedsItsPasswordEvenWhenTheParameterIsAbsent() {
        // Six taps open the dialog. No password field is filled before confirm_skip is clicked.
        AlertDialog door = tapTitle(6);
        ((Switch) door.findViewById(R.id.switch_skip_ads)).setChecked(true);
        door.findViewById(R.id.confirm_skip).performClick();

        // Checking the switch alone leaves KEY_CHARLES_SKIP_ADS false, and the dialog closes
        // anyway.
        assertFalse(PrefUtil.getKeyBoolean("KEY_CHARLES_SKIP_ADS", false));
        assertFalse(door.isShowing());
    }
}
