/*
 * Shows a settings screen of notification switches. onCreate inflates the layout, and init sets
 * each switch from its current source, the push service state or stored preferences, then attaches
 * one shared GeneralClickListener that applies changes. The sign-reminder switch is reloaded from
 * preferences in onResume, and its row is hidden after setup.
 */
package com.daltedex.smartdialer.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.lamech.push.LamechPush;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.widget.HeadView;
import com.daltedex.smartdialer.widget.TSwitch;
import com.game.matrix_moneyball.R;

public class SettingsMessageReminderActivity extends TPBaseActivity {
    private static final String TAG = "SettingsMessageReminder";
    private static final String BANNED_ALL = "banned_all";
    private TSwitch mSwitchMessage,mSignRemindNoti;
    private View mLlSignRemind;
    /**
     * Shared by all four switches; it is built at field initialization, before onCreate runs, with
     * this activity as its target.
     */
    private View.OnClickListener mGeneralClickListener = new GeneralClickListener(this);

    public static void start(Context context) {

        // A null context is ignored silently, so no screen opens.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, SettingsMessageReminderActivity.class);
        // Android needs the new-task flag when an activity is started from a context that is not
        // an activity, such as an application or service context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_message_reminder_page);
        init();
    }

    public void initHeadView(){
        HeadView headView = findViewById(R.id.scr_setting_personalized_header);
        // The header's back action finishes this screen, the same result as the listener's back
        // case.
        headView.initData("推荐与新消息推送", this::finish);
        headView.setImmersiveTitleBar(this, true, 20);
    }
    private void init() {
        initHeadView();
        mSwitchMessage = findViewById(R.id.message_reminder_switch);
        mLlSignRemind = findViewById(R.id.ll_sign_remind);
        TSwitch switchRecommendation = findViewById(R.id.personalized_notification_switch);
        TSwitch switchNoti = findViewById(R.id.personalized_persistent_noti);
        mSignRemindNoti = findViewById(R.id.sign_remind_noti);
        switchNoti.setOnClickListener(mGeneralClickListener);
        // Missing preferences read as true here, so the persistent-notification and recommendation
        // switches start checked until a value is stored.
        switchNoti.setChecked(PrefUtil.getKeyBoolean("personalized_persistent_noti", true));
        mSwitchMessage.setChecked(LamechPush.isTurnedOn());
        switchRecommendation.setChecked(PrefUtil.getKeyBoolean("personalized_recommendations",true));
        mSwitchMessage.setOnClickListener(mGeneralClickListener);
        mSignRemindNoti.setChecked(PrefUtil.getKeyBoolean("coin_hasRecord",false));
        switchRecommendation.setOnClickListener(mGeneralClickListener);
        mSignRemindNoti.setOnClickListener(mGeneralClickListener);
        // On one manufacturer's devices at API levels 26 and 27 (Android 8.0 and 8.1), the whole
        // container is removed from the layout.
        if ("OPPO".equals(Build.MANUFACTURER) && (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27)) {
            findViewById(R.id.ll_container).setVisibility(View.GONE);
        }
        mLlSignRemind.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the stored value each time the screen returns to the foreground; a missing key
        // reads as unchecked.
        if(mSignRemindNoti != null){
            mSignRemindNoti.setChecked(PrefUtil.getKeyBoolean("coin_hasRecord",false));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
