/*
 * Shows a login screen offering phone login and, when WeChat is installed and configured, WeChat
 * login, each started only after a ConfirmPrivacyDialog is confirmed. Clicks pass through
 * TracerAspect via LoginPreActivityOnClickClosure into onClickBody. WeChat login is handed to
 * ThirdLoginPresenter, which reports back through mLoginCallback. onBegin arms a 15-second timeout
 * and shows a loading view. onCallBack runs on a worker thread, stores credentials and posts the
 * result to bindLoginStatus on the UI thread, which cancels the timeout, re-enables the button and
 * either shows a message or finishes with RESULT_OK. Timestamps taken at the click, at third-party
 * auth and at the server reply feed duration statistics.
 */
package com.tool.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import com.airbnb.lottie.LottieAnimationView;
import com.cloud.autotrack.tracer.aspect.TracerAspect;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ClickUtils;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.LottieAnimUtils;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.StatusBarUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.matrixbase.view.LoadingViewHelper;
import com.game.matrix_moneyball.StringDecoder;
import com.tencent.bugly.crashreport.CrashReport;
import com.tool.componentbase.R;
import com.tool.componentbase.StatRec;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.Subscription;

public class LoginPreActivity extends BaseFragmentActivity implements View.OnClickListener {

    /**
     * Built once by the static initializer; onClick needs it set before any click so it can create
     * each click's JoinPoint.
     */
    private static JoinPoint.StaticPart clickStaticPart;
    private static final String TAG = StringDecoder.decode("");
    /**
     * Holds the pending timeout task. It is null until the first onBegin, replaced on every
     * onBegin, and removed in bindLoginStatus and onDestroy.
     */
    private TimeoutQuitRunnable mTimeoutQuitRunnable;

    /**
     * Keeps this default unless onCreate finds the extra in the launching intent.
     */
    private String mType = StringDecoder.decode("");

    /**
     * Read from the intent with a default of 1; the value 5 turns on the two-press exit in
     * onBackPressed.
     */
    private int mTitleType;

    private ConfirmPrivacyDialog doubleComfirmDialog;

    /**
     * Time of the first back press in the two-press exit; 0 means no press is pending.
     */
    private long mFirstBackTime;

    private String mLoginFrom;

    private ThirdLoginPresenter mPresenter;

    private View mProgressDialog;

    private View mWeiXinBtn;
    private LottieAnimationView mLoginFingerLottie;


    /**
     * Set when the WeChat confirm button is pressed; it is the start point for every duration
     * reported in bindLoginStatus and onThirdNoAuth.
     */
    private long mLoginBtnClickTime;
    /**
     * Set in onBegin or onThirdNoAuth, when the third-party auth step is reached.
     */
    private long mThirdAuthTime;
    /**
     * Set when the server reply or a failure arrives; like the other two timestamps it starts at
     * 0.
     */
    private long mDaltedexAuthTime;

    /**
     * -1 means no server result code has arrived; onFailed then reports 3001 instead.
     */
    private int mResultCode = -1;

    static {
        initStaticPart();
    }

    /**
     * Describes onClick as a static join point for the tracer aspect; the trailing 193 is passed
     * to makeSJP as given.
     */
    private static void initStaticPart() {
        Factory factory = new Factory(StringDecoder.decode(""), LoginPreActivity.class);
        clickStaticPart = factory.makeSJP(StringDecoder.decode(""),
                factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""),
                        StringDecoder.decode(""), StringDecoder.decode(""), "", StringDecoder.decode("")), 193);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Intent extras are read before setContentView and bindView. The presenter is created
        // after the views are bound because its callbacks use mWeiXinBtn. Entry statistics record
        // whether WeChat is installed and the configured app id and group.
        super.onCreate(savedInstanceState);
        StatusBarUtil.changeStatusBarV2(this);

        Intent intent = getIntent();
        mLoginFrom = intent.getStringExtra(StringDecoder.decode(""));
        mTitleType = intent.getIntExtra(StringDecoder.decode(""), 1);

        if (intent.getStringExtra(StringDecoder.decode("")) != null) {
            mType = intent.getStringExtra(StringDecoder.decode(""));
        }
        setContentView(R.layout.base_login_pre_activity_new);
        bindView();

        mPresenter = new ThirdLoginPresenter(this, mLoginCallback);

        Map<String, Object> properties = new HashMap<>();
        properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
        properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
        properties.put(StringDecoder.decode(""), AccountUtil.isWeixinInstalled());
        properties.put(StringDecoder.decode(""), BaseUtil.getBasePackageInfo().weixinAppId);
        properties.put(StringDecoder.decode(""), BaseUtil.getBasePackageInfo().appGroup);

        StatRecorder.record(StringDecoder.decode(""), properties);
        StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""), new Pair<>(StringDecoder.decode(""), AccountUtil.isWeixinInstalled()), new Pair<>(StringDecoder.decode(""), mLoginFrom));

        // Paired with unregisterListener in onDestroy, so the listener lives only as long as this
        // activity.
        AccountUtil.registerListener(loginListener);
    }

    /**
     * Records a stat event tagged with mLoginFrom when the account layer reports login success or
     * verification failure; the failure case also runs the interface's own handler first.
     */
    private IAccountListener loginListener = new IAccountListener() {
        @Override
        public void onLoginSuccess(@NonNull String from) {
            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""), new Pair<>(StringDecoder.decode(""), mLoginFrom));
        }

        @Override
        public void onLoginVerifyFailed(int bizError) {
            super.onLoginVerifyFailed(bizError);
            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""), new Pair<>(StringDecoder.decode(""), mLoginFrom));
        }
    };

    /**
     * Returns true when an auth token exists; otherwise it starts BaseUtil.activate and returns
     * false. onFailed uses the false result to show a toast.
     */
    private boolean checkActivate() {
        if (TextUtils.isEmpty(AccountUtil.getAuthToken())) {
            BaseUtil.activate();
            return false;
        }
        return true;
    }

    /**
     * Chooses between two layouts. With WeChat available, the WeChat button and phone text are
     * shown and the finger animation loops. Otherwise the WeChat button is INVISIBLE, so it keeps
     * its space, and phone login appears as an icon. The close icon is wired in both cases.
     */
    private void bindView() {
        View tvPhone = findViewById(R.id.tv_login_phone);
        tvPhone.setOnClickListener(this);
        mLoginFingerLottie = findViewById(R.id.lt_login_anim);

        mWeiXinBtn = findViewById(R.id.img_login_wx);
        mWeiXinBtn.setOnClickListener(this);

        View icoPhoneview = findViewById(R.id.img_login_phone);
        icoPhoneview.setOnClickListener(this);

        if (canShowWeiXin()) {
            mWeiXinBtn.setVisibility(View.VISIBLE);

            icoPhoneview.setVisibility(View.GONE);
            tvPhone.setVisibility(View.VISIBLE);
            // Guarded because findViewById returns null when the layout has no view with that id.
            if (mLoginFingerLottie != null) {
                mLoginFingerLottie.setVisibility(View.VISIBLE);
                LottieAnimUtils.startLottieAnim(mLoginFingerLottie, StringDecoder.decode(""), true);
            }
        } else {
            mWeiXinBtn.setVisibility(View.INVISIBLE);

            icoPhoneview.setVisibility(View.VISIBLE);
            tvPhone.setVisibility(View.GONE);
        }

        View view = findViewById(R.id.img_close_icon);
        view.setOnClickListener(this);
    }

    /**
     * WeChat is offered only when the app is installed and both the app id and the app group are
     * non-empty; any one missing hides it.
     */
    private boolean canShowWeiXin() {
        if (!AccountUtil.isWeixinInstalled()) {
            return false;
        }

        if (TextUtils.isEmpty(BaseUtil.getBasePackageInfo().weixinAppId)) {
            return false;
        }

        if (TextUtils.isEmpty(BaseUtil.getBasePackageInfo().appGroup)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when the user is already logged in, for example after returning from a
        // login finished elsewhere.
        if (AccountUtil.isLogged()) {
            finish();
        }

        // After 1000 ms, re-enables the WeChat button that weixinLogin disabled, so returning to
        // the screen without a callback does not leave it stuck. Any exception is swallowed.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!mWeiXinBtn.isEnabled()) {
                        mWeiXinBtn.setEnabled(true);
                    }
                } catch (Exception e) {
                }
            }
        }, 1000);


    }

    @Override
    public void onBackPressed() {
        // With title type 5, a first press only shows a toast and records the time, and a second
        // press within 2000 ms exits. For example, presses at t=0 and t=1500 exit, while a second
        // press at t=2500 counts as a new first press.
        if (mTitleType == 5) {
            if (mFirstBackTime == 0 || System.currentTimeMillis() - mFirstBackTime > 2000) {
                ToastUtil.showMessage(this, StringDecoder.decode(""), Toast.LENGTH_SHORT);
                mFirstBackTime = System.currentTimeMillis();
                return;
            }

            // Cleared so the next back press starts a new two-press cycle.
            mFirstBackTime = 0;

        }
        super.onBackPressed();
        // Runs only after an actual exit: records it, tells AccountManager the user left from
        // mLoginFrom with code 1, and sends statistics at once.
        StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        AccountManager.getInst().onLoginExitByUser(mLoginFrom, 1);
        StatRecorder.realTimeSend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending timeout from showing a toast and calling finish on a destroyed activity.
        // Any exception is reported to Bugly instead of breaking teardown.
        try {
            UiThreadExecutor.removeCallbacks(mTimeoutQuitRunnable);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
        clearSubscription();
        AccountUtil.unregisterListener(loginListener);
    }

    /**
     * The real click handler, reached through the tracer aspect; it is static and takes the
     * activity because the closure calls it. Fast repeat clicks are dropped. Phone and WeChat
     * clicks open a ConfirmPrivacyDialog whose confirm action runs the login step and dismisses
     * it. Close finishes the activity. Every click not dropped ends with an immediate statistics
     * send.
     */
    static final void onClickBody(LoginPreActivity activity, View v, JoinPoint joinPoint) {
        int id = v.getId();

        if (ClickUtils.isFastClick()) {
            return;
        }
        if (id == R.id.img_login_phone || id == R.id.tv_login_phone) {
            // Stored in a field so the confirm lambda can dismiss the dialog after acting.
            activity.doubleComfirmDialog = new ConfirmPrivacyDialog(activity, view -> {
                activity.checkActivate();
                LoginDialogFragment dialog = LoginDialogFragment.newInstance(activity.mLoginFrom);
                // commitAllowingStateLoss lets the fragment be added even after the activity's
                // state has been saved, instead of throwing.
                activity.getSupportFragmentManager().beginTransaction().add(dialog, StringDecoder.decode("")).commitAllowingStateLoss();
                if (activity.doubleComfirmDialog != null) {
                    activity.doubleComfirmDialog.dismiss();
                }
            });
            activity.doubleComfirmDialog.show();
            Map<String, Object> properties = new HashMap<>();
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));

            StatRecorder.record(StringDecoder.decode(""), properties);
            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (id == R.id.img_login_wx) {
            activity.doubleComfirmDialog = new ConfirmPrivacyDialog(activity, view -> {
                activity.checkActivate();
                // Start time for the durations reported later by bindLoginStatus and
                // onThirdNoAuth.
                activity.mLoginBtnClickTime = System.currentTimeMillis();
                BaseUtil.getAdapter().getExtraInfo(StringDecoder.decode(""));
                activity.weixinLogin();
                if (activity.doubleComfirmDialog != null) {
                    activity.doubleComfirmDialog.dismiss();
                }
            });
            activity.doubleComfirmDialog.show();
            Map<String, Object> properties = new HashMap<>();

            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));

            StatRecorder.record(StringDecoder.decode(""), properties);
            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (id == R.id.img_close_icon) {
            activity.finish();
            StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        StatRecorder.realTimeSend();
    }

    // Clicks go through the tracer aspect, which then runs onClickBody.
    @Override
    public void onClick(View v) {
        // Builds this click's join point and hands the activity, view and join point to
        // TracerAspect.runAround, which runs onClickBody through the closure; 69648 is passed as
        // given.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        TracerAspect tracerAspect = TracerAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        tracerAspect.runAround(new LoginPreActivityOnClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void weixinLogin() {
        // Disabled so a second login cannot start. bindLoginStatus, onThirdNoAuth or the delayed
        // task in onResume enable it again.
        mWeiXinBtn.setEnabled(false);
        mPresenter.weixinLogin();
    }

    private void showProgressDialog() {
        // Keeps only the latest loading view; hideProgressDialog dismisses that one.
        mProgressDialog = LoadingViewHelper.showLoadingInView(this);
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            LoadingViewHelper.dismissLoadingView(this, mProgressDialog);
        }
    }

    /**
     * Posted 15 s after onBegin. If no result has cancelled it by then, it shows the server error
     * hint and closes the screen.
     */
    class TimeoutQuitRunnable implements Runnable {

        @Override
        public void run() {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
            ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
            finish();
        }
    }

    /**
     * Runs on the UI thread; worker-thread callers post it through UiThreadExecutor. Codes 3001
     * and 10000 show the server error, and 4101 and 4104 show the auth-code-expired message. 2000
     * tells AccountManager of success, sets RESULT_OK and finishes. Any other code shows nothing.
     * Every code then records a success or failure statistic, with the code included on failure.
     */
    @UiThread
    private void bindLoginStatus(int resultCode) {
        Log.i(TAG, StringDecoder.decode("") + resultCode);
        UiThreadExecutor.removeCallbacks(mTimeoutQuitRunnable);

        hideProgressDialog();
        mWeiXinBtn.setEnabled(true);
        switch (resultCode) {
            case 3001:
                ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                break;
            case 4104:
                ToastUtil.showMessage(getContext(), R.string.base_personal_center_authcode_expired);
                break;
            case 4101:
                ToastUtil.showMessage(getContext(), R.string.base_personal_center_authcode_expired);
                break;
            case 10000:
                ToastUtil.showMessage(getContext(), R.string.base_server_error_hint);
                break;
            case 2000:
                AccountManager.getInst().onLoginSuccess(mLoginFrom);
                setResult(RESULT_OK);
                finish();
                break;
        }

        Map<String, Object> properties = new HashMap<>();
        if (resultCode == 2000) {
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));

            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""), new Pair<>(StringDecoder.decode(""), StringDecoder.decode("")));
        } else {
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));

            properties.put(StringDecoder.decode(""), resultCode);
            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""), new Pair<>(StringDecoder.decode(""), StringDecoder.decode("")));

        }
        // Four durations follow. For example, with the click at 1000, onBegin at 1300, the reply
        // at 2100 and now at 2150, they are total 1150, auth 300, server 800 and the final step
        // 50.
        properties.put(StringDecoder.decode(""), System.currentTimeMillis() - mLoginBtnClickTime);
        properties.put(StringDecoder.decode(""), mThirdAuthTime - mLoginBtnClickTime);
        properties.put(StringDecoder.decode(""), mDaltedexAuthTime - mThirdAuthTime);
        properties.put(StringDecoder.decode(""), System.currentTimeMillis() - mDaltedexAuthTime);
        properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
        Log.i(TAG, String.valueOf(properties));
        StatRecorder.record(StringDecoder.decode(""), properties);
        StatRecorder.realTimeSend();
    }

    private Subscription mSubscription;

    /**
     * Unsubscribes only if still active, then drops the reference, so later calls do nothing.
     */
    public void clearSubscription() {
        if (mSubscription != null) {
            if (!mSubscription.isUnsubscribed()) {
                mSubscription.unsubscribe();
            }
            mSubscription = null;
        }
    }

    /**
     * Passed to ThirdLoginPresenter as its report channel; the annotations mark which methods
     * expect the UI thread and which run on a worker thread.
     */
    private LoginInnerCallback mLoginCallback = new LoginInnerCallback() {
        @Override
        @UiThread
        public void onBegin() {
            mThirdAuthTime = System.currentTimeMillis();
            // The previous timeout is removed before a new one is posted, so at most one can be
            // pending.
            UiThreadExecutor.removeCallbacks(mTimeoutQuitRunnable);
            mTimeoutQuitRunnable = new TimeoutQuitRunnable();
            UiThreadExecutor.execute(mTimeoutQuitRunnable, 15000);

            showProgressDialog();

            StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode(""));
            StatRecorder.realTimeSend();
            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        @Override
        @WorkerThread
        public void onCallBack(LoginResponse loginResponse) {
            if (NetHandler.canOutputLog()) {
                Log.i(StringDecoder.decode(""), String.format(StringDecoder.decode(""), loginResponse));
            }

            mDaltedexAuthTime = System.currentTimeMillis();
            mResultCode = loginResponse.getResultCode();

            if (loginResponse.isLoginSuc()) {
                AccountManager.getInst().setLoginType(2);
                AccountManager.getInst().updateSecretInfo(getApplicationContext(), loginResponse, "");
            } else {
                AccountManager.getInst().onLoginVerifyFailed(mResultCode);

                onFailed();
                return;
            }


            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));

            //上传用户微信信息
            int resultCode = LoginHelper.uploadThirdInfo(StringDecoder.decode(""), loginResponse.getWeixinExt());
            // A failed upload is only recorded with its code; the login still goes on.
            if (resultCode != 0) {
                StatRecorder.recordEvent(StringDecoder.decode(""), StringDecoder.decode("") + resultCode);
            }

            AccountManager.getInst().onLoginVerifySuccess(loginResponse);

            Intent showIntent = new Intent(LoginPreActivity.this, AccountChangeReceiver.class);
            showIntent.setAction(StringDecoder.decode(""));
            sendBroadcast(showIntent);

            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    bindLoginStatus(mResultCode);
                }
            });

        }

        @Override
        public void onFailed() {
            Log.i(StringDecoder.decode(""), StringDecoder.decode(""));

            mDaltedexAuthTime = System.currentTimeMillis();

            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {

                    if (!checkActivate()) {
                        Toast.makeText(LoginPreActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    }
                    if (mResultCode != -1) {
                        bindLoginStatus(mResultCode);
                    } else {
                        bindLoginStatus(3001);
                    }
                }
            });


        }

        @UiThread
        @Override
        public void onThirdNoAuth() {
            TLog.i(StringDecoder.decode(""), StringDecoder.decode(""));
            mWeiXinBtn.setEnabled(true);
            ToastUtil.showMessageInCenter(getContext(), StringDecoder.decode(""));

            mThirdAuthTime = System.currentTimeMillis();
            Map<String, Object> properties = new HashMap<>();
            properties.put(StringDecoder.decode(""), StringDecoder.decode(""));
            properties.put(StringDecoder.decode(""), mThirdAuthTime - mLoginBtnClickTime);
            StatRecorder.record(StringDecoder.decode(""), properties);
            StatRecorder.realTimeSend();
            StatRec.record(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    };

    /**
     * Returns the activity itself, so inner classes and toast calls share one context.
     */
    private Context getContext() {
        return this;
    }


}
