/*
 * Entry screen that draws under a transparent status bar with the navigation bar hidden, updates
 * launch bookkeeping in preferences, and then hands off to another screen without setting any
 * content of its own. onCreate stores the first-launch time and a per-day launch counter. start()
 * then chooses between the privacy landing page and the main tab screen. The landing page is
 * launched only when install_type is 1 and privacy has not been accepted, and in that case this
 * activity finishes at once. Otherwise realStartMain opens TPDTabActivity in a new task.
 */
package com.daltedex.smartdialer.v6;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.startup.LandingPageActivity;
import com.daltedex.smartdialer.startup.StartupCommercialManager;
import com.daltedex.smartdialer.startup.UserPrivacyManager;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.tool.account.AccountUtil;
import com.tool.account.IAccountListener;

public class TPDStartupActivity extends Activity {

    private static final String TAG = "TPDStartupActivity";
    /**
     * Millisecond timestamp. A stored 0, which is also the read default, means the app has never
     * started, and the timestamp is rewritten on each newly counted day below.
     */
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    private static final String START_TIMES = "tp_app_start_times";
    private IAccountListener mLoginListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            View decorView = window.getDecorView();
            // After normal inset handling the top system inset is replaced with 0 while left,
            // right and bottom are kept, so content lays out under the status bar that is made
            // transparent below.
            decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    WindowInsets windowInsets = v.onApplyWindowInsets(insets);
                    return windowInsets.replaceSystemWindowInsets(windowInsets.getSystemWindowInsetLeft(),
                            0,
                            windowInsets.getSystemWindowInsetRight(),
                            windowInsets.getSystemWindowInsetBottom());
                }
            });
            // Requests a fresh inset dispatch so the listener also applies to the window that
            // already exists.
            ViewCompat.requestApplyInsets(decorView);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
        }
        // On API 12 to 18 the navigation and status bars are hidden. From API 19 immersive sticky
        // is added, so a swipe shows the bars only briefly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // The first launch ever records the time, sets the start count to 0, marks first_launch,
        // stores today's date and sets the day count to 1.
        if(PrefUtil.getKeyLong(FIRST_START_TIME,0) == 0){
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES,0);
            PrefUtil.setKey("first_launch",true);
            PrefUtil.setKey("tp_app_start_date",DateAndTimeUtil.getDate(System.currentTimeMillis()));
            PrefUtil.setKey("fate_app_start_time",1);
        }else {
            PrefUtil.setKey("first_launch",false);
        }
        String appBeginDay = PrefUtil.getKeyString("tp_app_start_date","");
        int startCount = PrefUtil.getKeyInt("fate_app_start_time",1);
        // The first launch skips this block because first_launch is true. A later launch on a new
        // date sets first_launch true again while fewer than 3 days are counted. Example:
        // installed on day A gives count 1, day B gives 2, day C gives 3, and day D finds 3, so
        // first_launch stays false. A second launch on the same date never counts because the date
        // matches.
        if(!PrefUtil.getKeyBoolean("first_launch",true) &&
                !TextUtils.equals(appBeginDay,DateAndTimeUtil.getDate(System.currentTimeMillis())) &&
                startCount < 3){
            PrefUtil.setKey("first_launch",true);
            PrefUtil.setKey("tp_app_start_date",DateAndTimeUtil.getDate(System.currentTimeMillis()));
            PrefUtil.setKey("fate_app_start_time",++startCount);
            PrefUtil.setKey("tp_app_first_startup_time",System.currentTimeMillis());
        }
        PrefUtil.setKey("SHOULD_HIDE_SHOW",false);
        start();
    }

    private void start(){
        // A missing install_type reads as 1 and is treated as a first install. Any other value
        // skips the privacy check entirely.
        boolean firstInstall = (PrefUtil.getKeyInt("install_type",1) == 1) ;
        if (firstInstall){
            if (shouldShowLandingPage()){
                finish();
                return;
            }
        }
        gotoMain();
    }

    /**
     * Returns true after starting the landing page in a new task when privacy is not yet accepted.
     * The caller then finishes without opening the main screen.
     */
    private boolean shouldShowLandingPage() {
        if (UserPrivacyManager.getInstance().isHasAccepted()){
           return false;
        }else {
            Intent intent = new Intent(TPApplication.getAppContext(), LandingPageActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            return true;
        }
    }

    /**
     * Registers a listener that, on login success, logs the source, opens the main screen and
     * finishes this activity.
     */
    private void initAccountListener() {
        mLoginListener = new IAccountListener() {
            @Override
            public void onLoginSuccess(String loginFrom) {
                TLog.i(TAG, "loginFrom: %s", loginFrom);
                realStartMain();
                finish();
            }
        };
        AccountUtil.registerListener(mLoginListener);
    }

    /**
     * Both branches open the main screen. This activity finishes only when an account is already
     * logged in, and otherwise it stays in its task.
     */
    private void gotoMain() {
        if (AccountUtil.isLogged()) {
            realStartMain();
            finish();
        }else {
            realStartMain();
        }
    }

    private void realStartMain() {
        // Built from the application context, so FLAG_ACTIVITY_NEW_TASK is needed. The launcher
        // category is also added.
        Intent intent = new Intent(TPApplication.getAppContext(), TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void showSplashAD() {
        StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(this, false);
    }

}
