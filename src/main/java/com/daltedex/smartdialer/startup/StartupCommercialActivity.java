/*
 * Hosts a splash ad in a frame container and leaves once the ad errors, is skipped or finishes, or
 * cannot load because there is no container or no network. Leaving opens TPDTabActivity, unless
 * the intent marked this launch as an app switch, and then finishes. A three-state status field
 * tracks ad clicks: a click followed by a pause waits for the next resume before leaving, and any
 * other pause schedules a delayed exit through the handler. Destroying the activity releases the
 * presenter and posts EVENT_SPLASH_FINISHED.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_moneyball.R;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.eldedor.android.mediation.api.ISplashListener;
import com.tool.commercial.ads.presenter.SplashAdPresenter;

import java.lang.ref.SoftReference;

/**
 * 仅用于显示开屏广告
 */
public class StartupCommercialActivity extends TPBaseActivity {
    private static final String TAG = "StartupCommercialTag";
    public static final String EXTRA_DATA = "EXTRA_DATA";
    public static final String EXTRA_MADB = "EXTRA_MADB";
    public static final String EXTRA_TU = "EXTRA_TU";
    public static final String EXTRA_IS_SWITCH_APP = "EXTRA_IS_SWITCH_APP";
    private FrameLayout container;
    /**
     * The states move in one direction, from INITIAL to ON_CLICK on an ad click, then to
     * PAUSED_AFTER_CLICK on the next pause. In that last state skip or finish callbacks are
     * ignored and onResume performs the exit.
     */
    private static final int STATUS_INITIAL = 0;
    private static final int STATUS_ON_CLICK = 1;
    private static final int STATUS_PAUSED_AFTER_CLICK = 2;
    private int status = STATUS_INITIAL;
    private Handler handler;
    private int tu;
    private long startTime;
    private boolean isSwitchApp;

    SplashAdPresenter splashAdPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_startup_commercial);
        container = findViewById(com.daltedex.business.R.id.content_container);
        tu = 0;
        // The handler runs FinishCallback when the delayed message scheduled in onPause is
        // delivered.
        handler = new Handler(new FinishCallback(this));

        Bundle bundle = getIntent().getExtras();
        // tu stays 0 when the extra is absent; StartupCommercialManager passes 0 explicitly.
        if (bundle != null && bundle.containsKey(EXTRA_TU)) {
            tu = bundle.getInt(EXTRA_TU);
        }
        // Missing extras count as a normal launch, not an app switch.
        isSwitchApp = bundle != null && bundle.getBoolean(EXTRA_IS_SWITCH_APP, false);

        TLog.i(TAG, "TU = " + tu);
        showSplash();
    }

    private void showSplash() {
        if (container == null || !NetworkUtil.isNetworkAvailable()) {
            goMainActivity();
            return;
        }
        splashAdPresenter = new SplashAdPresenter();
        splashAdPresenter.showSplashAd(tu, "splashAd", this, container, new ISplashListener() {
            @Override
            public void onPresent() {
            }

            @Override
            public void onError() {
                // The isFinishing checks stop a second exit if goMainActivity has already run.
                if (!isFinishing()) {
                    goMainActivity();
                }
            }

            @Override
            public void onClick() {
                status = STATUS_ON_CLICK;
            }

            @Override
            public void onSkipOrFinish() {
                if (status != STATUS_PAUSED_AFTER_CLICK && !isFinishing()) {
                    goMainActivity();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (status == STATUS_PAUSED_AFTER_CLICK) {
            goMainActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause right after a click is taken to be the ad's clicked page opening, so it is
        // recorded and no timed exit is scheduled.
        if (status == STATUS_ON_CLICK) {
            status = STATUS_PAUSED_AFTER_CLICK;
        }

        if (!isFinishing() && status != STATUS_PAUSED_AFTER_CLICK) {
            // A pause while not finishing, other than for the ad's clicked page, schedules an exit
            // 500 ms later. It fires only if the activity is still not finishing then.
            handler.sendEmptyMessageDelayed(0, 500L);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashAdPresenter != null) {
            splashAdPresenter.onDestroy();
            splashAdPresenter = null;
        }

        // This event is posted on every destroy, including the no-network and error paths.
        LiveEventBus.get("EVENT_SPLASH_FINISHED").post(1);
    }

    private void goMainActivity() {
        // For an app switch it only finishes; otherwise it starts the tab screen, built from the
        // application context with NEW_TASK, and then finishes.
        if (!isSwitchApp) {
            Intent intent = new Intent(TPApplication.getAppContext(), TPDTabActivity.class);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        finish();
    }

    private class FinishCallback implements Handler.Callback {

        private SoftReference<Activity> reference;

        FinishCallback(Activity activity) {
            this.reference = new SoftReference<>(activity);
        }

        @Override
        public boolean handleMessage(Message msg) {
            // It leaves only if the activity is still reachable and not already finishing;
            // otherwise it returns false and the message is left unhandled.
            Activity activity = reference.get();

            if (activity != null && !activity.isFinishing()) {
                goMainActivity();
                return true;
            }

            return false;
        }
    }
}
