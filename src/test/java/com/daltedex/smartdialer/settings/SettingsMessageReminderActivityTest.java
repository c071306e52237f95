/*
 * Checks the message reminder settings screen. The push switch drives LamechPush, while the
 * recommendation and persistent switches store false under their preference keys, and a newly
 * opened screen reads those choices back. The sign reminder row is hidden, yet its switch follows
 * coin_hasRecord whenever the screen resumes. Push is turned on before each test, so all three
 * visible switches start checked.
 */
package com.daltedex.smartdialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.daltedex.dialer.base.baseutil.TestAdapter;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.smartdialer.widget.TSwitch;
import com.game.matrix_moneyball.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.view.View;

@RunWith(RobolectricTestRunner.class)
public class SettingsMessageReminderActivityTest {

    @Before
    public void init() {
        TestAdapter.install(RuntimeEnvironment.getApplication(), null);
        PrefUtil.init(RuntimeEnvironment.getApplication());
        LamechPush.turnOn();
    }

    private static SettingsMessageReminderActivity open() {
        return Robolectric.buildActivity(SettingsMessageReminderActivity.class).setup().get();
    }

    @Test
    public void eachTapFlipsItsSwitchOnceAndReachesPushOrItsPreference() {
        SettingsMessageReminderActivity activity = open();
        TSwitch push = activity.findViewById(R.id.message_reminder_switch);
        TSwitch recommendations = activity.findViewById(R.id.personalized_notification_switch);
        TSwitch persistent = activity.findViewById(R.id.personalized_persistent_noti);
        assertTrue(push.isChecked() && recommendations.isChecked() && persistent.isChecked());

        // One click must flip the switch once and turn push off, and a second click turns it on
        // again. This shows each tap reaches LamechPush rather than only changing the view.
        push.performClick();
        assertFalse(push.isChecked());
        assertFalse(LamechPush.isTurnedOn());
        push.performClick();
        assertTrue(LamechPush.isTurnedOn());

        recommendations.performClick();
        persistent.performClick();
        // The reads use true as their default, so these assertions prove that false was actually
        // written, not just that the key is absent.
        assertFalse(PrefUtil.getKeyBoolean("personalized_recommendations", true));
        assertFalse(PrefUtil.getKeyBoolean("personalized_persistent_noti", true));

        // A new screen starts from the stored choices.
        SettingsMessageReminderActivity again = open();
        assertFalse(((TSwitch) again.findViewById(R.id.personalized_notification_switch)).isChecked());
        assertFalse(((TSwitch) again.findViewById(R.id.personalized_persistent_noti)).isChecked());

        again.findViewById(R.id.funcbar_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void signReminderRowIsHiddenAndFollowsItsPreferenceOnResume() {
        org.robolectric.android.controller.ActivityController<SettingsMessageReminderActivity> controller =
                Robolectric.buildActivity(SettingsMessageReminderActivity.class).setup();
        SettingsMessageReminderActivity activity = controller.get();
        // The row is GONE, yet its switch still exists and is read and updated.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sign_remind).getVisibility());
        TSwitch sign = activity.findViewById(R.id.sign_remind_noti);
        assertFalse(sign.isChecked());

        // The preference changes while the screen is paused, so only onResume can carry it into
        // the switch, which was unchecked before.
        controller.pause();
        PrefUtil.setKey("coin_hasRecord", true);
        controller.resume();
        assertTrue(sign.isChecked());
    }
}
