/*
 * Routes clicks from the reminder settings screen to actions chosen by view id. A back control
 * finishes the owning activity. Each of four switches is flipped by hand, and its new checked
 * state is then applied to the push service or a stored preference and, for most, recorded as an
 * on/off statistic. onClick only forwards to the static handleClick, which reaches the activity
 * through the listener's field, so one instance can serve every switch on the screen.
 */
package com.daltedex.smartdialer.settings;

import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.smartdialer.widget.TSwitch;
import com.tool.componentbase.R;

import java.util.HashMap;

class GeneralClickListener implements View.OnClickListener {
    /**
     * Activity whose finish() the back case calls; it is set once at construction.
     */
    final SettingsMessageReminderActivity activity;

    GeneralClickListener(SettingsMessageReminderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        handleClick(this, v);
    }

    /**
     * The switch cases cast v to TSwitch, so those ids must belong to TSwitch views; any other id
     * falls to default and does nothing.
     */
    static final void handleClick(GeneralClickListener listener, View v) {
        switch (v.getId()) {
            case R.id.funcbar_back:
                listener.activity.finish();
                break;
            case com.game.matrix_moneyball.R.id.message_reminder_switch: {
                TSwitch switchButton = (TSwitch) v;
                // The switch is toggled here, so isChecked() below reads the state after the
                // click; for example, an off switch becomes on, push is turned on and "on" is
                // recorded.
                switchButton.toggle();
                if (switchButton.isChecked()) {
                    LamechPush.turnOn();
                } else {
                    LamechPush.turnOff();
                }
                StatRecorder.record("path_matrix_callershow_settings", "key_notification_switch_click",switchButton.isChecked() ? "on" : "off");
            }
                break;
            case com.game.matrix_moneyball.R.id.personalized_notification_switch: {
                TSwitch switchButton = (TSwitch) v;
                switchButton.toggle();
                PrefUtil.setKey("personalized_recommendations", switchButton.isChecked());
                StatRecorder.record("path_matrix_callershow_settings", "key_ads_switch_click",switchButton.isChecked() ? "on" : "off");
            }
                break;
            case com.game.matrix_moneyball.R.id.personalized_persistent_noti: {
                TSwitch switchButton = (TSwitch) v;
                switchButton.toggle();
                PrefUtil.setKey("personalized_persistent_noti", switchButton.isChecked());
                TLog.i("SettingsMessageReminder", "result" + switchButton.isChecked());
                // Logs the stored value read back right after writing it; a missing key would read
                // as true.
                TLog.i("SettingsMessageReminder", "result" + PrefUtil.getKeyBoolean("personalized_persistent_noti", true));
                break;
            }
            case com.game.matrix_moneyball.R.id.sign_remind_noti:
                TSwitch switchButton = (TSwitch) v;
                switchButton.toggle();
                String result = switchButton.isChecked() ? "on" : "off";
                HashMap<String,Object> checkInSwitchState = new HashMap<>();
                checkInSwitchState.put("has_checkin_notification", PrefUtil.getKeyBoolean("has_checkin_notification", false));
                StatRecorder.record("path_matrix_callershow_settings", "key_sign_remind_switch_click",
                        result);
                break;
            default:
                break;
        }
    }

}
