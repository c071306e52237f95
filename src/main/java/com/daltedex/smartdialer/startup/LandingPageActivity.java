/*
 * Shows a first-run consent screen with agree and disagree buttons and a line whose two halves
 * link to the user agreement and privacy policy pages. Agreeing, either directly or through the
 * quit dialog that disagreeing opens, clears the landing-page preference and requests location,
 * storage and phone-state permissions. When that request completes, whatever was granted, it
 * records privacy acceptance, initializes the A/B test client, opens TPDTabActivity and finishes.
 * Choosing quit in the dialog only finishes this activity.
 */
package com.daltedex.smartdialer.startup;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.activity.BaseFragmentActivity;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.matrixbase.permission.PermissionListener;
import com.daltedex.matrixbase.permission.PermissionUtil;
import com.daltedex.matrixbase.view.LoadingViewHelper;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.retrofit.AdPlanManager;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.game.matrix_moneyball.R;
import com.tool.account.AccountUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class LandingPageActivity extends BaseFragmentActivity implements View.OnClickListener {
    private static final String TAG = "LandingPageActivity NEW_LOGIN";

    private View mProgressDialog;

    private View mContentView;

    private ConfirmQuitDialog mQuitDialog;

    boolean isRegistering = false;
    private Subscription mAuthSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.begin");
        super.onCreate(savedInstanceState);
        // fullScreen runs before setContentView, so the window flags and status-bar colour are set
        // before the layout is attached.
        fullScreen();

        // The root view is kept in mContentView so that onClick can hide the whole screen while
        // the quit dialog is showing.
        mContentView = getLayoutInflater().inflate(R.layout.landing_guide_startup, null);
        setContentView(mContentView);
        TLog.i("PerformanceMonitor", "LandingPageActivity.onCreate.end");
        TLog.i(TAG, "call bg thread init skin");
        // Both buttons share this activity as listener; onClick tells them apart by view id.
        this.findViewById(R.id.tv_agree).setOnClickListener(this);
        this.findViewById(R.id.tv_disagree).setOnClickListener(this);
        setupPrivacyAgreementText();
    }

    /**
     * Turns one string into two links split around the character "及": the text before it opens the
     * agreement page and the text after it opens the privacy page, while "及" itself is not
     * clickable.
     */
    private void setupPrivacyAgreementText() {
        TextView textView = this.findViewById(R.id.tv_privacy_and_agreement);
        String text = "《用户协议》及《隐私政策》";
        SpannableString spannableString = new SpannableString(text);

        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startAgreementPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Because super.updateDrawState is not called, the default link styling is
                // replaced: only this orange colour is applied and no underline is drawn.
                ds.setColor(Color.parseColor("#FF6E25"));
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startPrivacyPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF6E25"));
            }
        };

        // The text is 13 characters and "及" sits at index 6, so the agreement span covers [0, 6)
        // and the privacy span covers [7, 13).
        spannableString.setSpan(agreementSpan,
                0,
                text.indexOf("及"),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan,
                text.indexOf("及") + 1,
                text.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the spans would be drawn but taps would never reach their
        // onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setText(spannableString);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This preference is set on every destroy, whether the user agreed, quit, or the system
        // tore the activity down.
        PrefUtil.setKey("guess_phone_account", true);
    }

    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        try {
            return super.moveTaskToBack(nonRoot);
        } catch (Exception e) {
            TLog.e(TAG, "moveTaskToBack fail with exception=[%s]", e.getMessage());
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_agree) {
            requestPermission();
        } else if (id == R.id.tv_disagree) {
            // The dialog listener ignores null views and any id other than its two buttons, and it
            // dismisses the dialog before it acts.
            mQuitDialog = new ConfirmQuitDialog(this, view -> {
                if (view != null) {
                    int viewId = view.getId();
                    if (viewId == R.id.tv_agree_user_privacy) {
                        mQuitDialog.dismiss();
                        // Agreeing from the dialog takes exactly the same path as the main agree
                        // button.
                        requestPermission();
                    } else if (viewId == R.id.tv_quit_app) {
                        mQuitDialog.dismiss();
                        finish();
                    }
                }

            });

            mQuitDialog.show();
            // The landing content is hidden behind the dialog; both dialog actions then either
            // leave the screen or start the permission flow.
            mContentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With a network connection it loads the remote agreement link from resources; offline it
     * falls back to the bundled asset page. startPrivacyPage follows the same pattern.
     */
    private void startAgreementPage() {
        Intent intent = new Intent(LandingPageActivity.this, BrowserActivity.class);
        intent.putExtra("target_forward_title", "用户协议");
        String url = getResources().getString(R.string.separate_agreement_new_link);
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);
        intent.putExtra("target_forward_url",
                NetworkUtil.isNetworkAvailable() ? url : "file:///android_asset/user_agreement.html");
        startActivity(intent);
    }

    private void startPrivacyPage() {
        Intent intent = new Intent(LandingPageActivity.this, BrowserActivity.class);
        intent.putExtra("target_forward_title", "隐私政策");
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);
        String privacyPolicyUrl = getResources().getString(R.string.separate_statement_new_link);
        intent.putExtra("target_forward_url",
                NetworkUtil.isNetworkAvailable() ? privacyPolicyUrl : "file:///android_asset/privacy_policy.html");
        startActivity(intent);
    }

    /**
     * Below KitKat nothing changes. KitKat up to Lollipop uses a translucent status bar. Lollipop
     * and later lay the content out behind a transparent status bar, with LAYOUT_STABLE keeping
     * insets steady.
     */
    private void fullScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }

    }

    private void requestPermission() {
        // The landing-page flag is cleared as soon as the user agrees, before any permission
        // result arrives.
        PrefEssentialUtil.setKey("need_show_landing_page", false);


        // Five permissions are asked for in one request; the listener receives a callback for each
        // permission and then one final completion call.
        PermissionUtil.requestPermission(
                new String[] {
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                },
                new PermissionListener() {
                    @Override
                    public void onPermissionGranted(String permission) {
                        TLog.i(TAG, permission + " : granted.");
                    }

                    @Override
                    public void onPermissionDenied(String permission) {

                        TLog.i(TAG, permission + " : denied.");
                        // A toast is shown once for each denied permission, so denying several
                        // shows several toasts.
                        Toast.makeText(LandingPageActivity.this, "拒绝权限将无法正常使用个性化推荐", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequestComplete(List<String> grantedPermissions, List<String> deniedPermissions) {
                        // The granted and denied lists are not inspected, so the rest of this
                        // block runs even if every permission was refused. Privacy acceptance is
                        // recorded before the identifier is read and the A/B client is
                        // initialized.
                        UserPrivacyManager.getInstance().onUserPrivacyAccept();
                        String id = Activator.getUniqueIdentifier();

                        TLog.d("Ezalter", "app identifier: " + id);
                        EzalterClient.getInstance()
                                .initialize(LandingPageActivity.this,
                                        "EZALTER_APP_ID_PLACEHOLDER",
                                        id,
                                        "abtest.example",
                                        EzalterUtil.getTriggerDivs());

                        // triggerDiv runs after initialize, using the same trigger list, and only
                        // then is the initialized flag stored.
                        EzalterUtil.triggerDiv(EzalterUtil.getTriggerDivs());
                        PrefUtil.setKey("KEY_EZALTER_INITIALIZED", true);

                        try {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("login_start_use", 1);
                            map.put("event_name", "event_android_login");


                        } catch (Exception e) {
                            TLog.printStackTrace(e);
                        }
                        // gotoMain calls finish, but that only schedules teardown, so checkChannel
                        // still runs on this thread afterwards.
                        gotoMain();
                        AdPlanManager.checkChannel();
                    }
                });
    }

    /**
     * Starts the tab screen with the launcher category and finishes this activity, which removes
     * the landing page from the back stack.
     */
    private void gotoMain() {
        Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        finish();
    }

    private void showProgressDialog() {
        mProgressDialog = LoadingViewHelper.showLoadingInView(this);
    }

    private void hideProgressDialog() {
        if (mProgressDialog != null) {
            LoadingViewHelper.dismissLoadingView(this, mProgressDialog);
        }
    }
    private void waitActive(){
        showProgressDialog();
        mAuthSubscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(10)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {
                    if (!TextUtils.isEmpty(AccountUtil.getAuthToken()) && !isRegistering) {
                        //登录完成
                        isRegistering = true;
                    } else {
                        gotoTabActivity();
                    }
                }, e -> {
                    TLog.e(TAG, "interval error :" + e.getMessage());
                    TLog.printStackTrace(e);
                }, () -> {
                    gotoTabActivity();
                });
    }

    private void gotoTabActivity() {
        hideProgressDialog();
        if (mAuthSubscription != null && !mAuthSubscription.isUnsubscribed()) {
            mAuthSubscription.unsubscribe();
            mAuthSubscription = null;
        }

        Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        finish();
    }
}
