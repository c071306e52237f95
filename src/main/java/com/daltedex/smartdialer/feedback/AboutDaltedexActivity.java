/*
 * Runs the about screen: a head bar, a version line, and a blue agreement and privacy link pair
 * that opens BrowserActivity with remote or bundled pages depending on network state. Repeated
 * taps on the settings title open a password-gated dialog. Its confirm button writes experiment
 * preferences, and a second button stores an ad-skip flag; each is checked against a different
 * remotely configured value. The tap counter and the last shown dialog are fields shared by the
 * listeners set up in onCreate.
 */
package com.daltedex.smartdialer.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.ezalter.EzalterClient;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.utils.EzalterUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.widget.HeadView;
import com.game.matrix_moneyball.R;

public class AboutDaltedexActivity extends TPBaseActivity {
    /**
     * A null context is ignored. A non-Activity context has no task to join, so
     * FLAG_ACTIVITY_NEW_TASK is added; otherwise startActivity would throw.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AboutDaltedexActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void initHeadView() {
        HeadView head_view = findViewById(R.id.head_view);
        // The head bar's back action finishes this activity.
        head_view.initData("关于我们", () -> finish());
        head_view.setImmersiveTitleBar(this, true, 20);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_about_daltedex);
        initHeadView();
        TextView tvVersion = findViewById(R.id.tv_app_version);
        tvVersion.setText(String.format("当前版本：%s(%s)", "1.0.0.0", getBuildDate()));
        setupPrivacyAgreementText();
        try {
            // tapping the settings title repeatedly opens the debug dialog
            findViewById(R.id.tv_settings_title).setOnClickListener(v -> {
                try {
                    // clickCount starts at 0. The dialog opens on the sixth tap, then clickCount is
                    // reset to 0 and incremented to 1, so later it opens every fifth tap.
                    if (clickCount == 5) {
                        LinearLayout dialogView = (LinearLayout) LayoutInflater.from(AboutDaltedexActivity.this).inflate(R.layout.layout_bakend_door, null);
                        Switch aSwitch = dialogView.findViewById(R.id.switch_all_exp);
                        // This value is read once, when the dialog is built. The confirm handler
                        // stores its inverse, so each successful confirm toggles exp_enable.
                        boolean curentEnable = PrefUtil.getKeyBoolean("exp_enable", false);
                        // The switch always starts unchecked. So at build time the key and value
                        // fields show only when exp_enable is false, and the switch itself is
                        // hidden when exp_enable is true.
                        aSwitch.setChecked(false);
                        dialogView.findViewById(R.id.et_exp_value).setVisibility(curentEnable == true || aSwitch.isChecked() == true ? View.GONE : View.VISIBLE);
                        dialogView.findViewById(R.id.et_exp_key).setVisibility(curentEnable == true || aSwitch.isChecked() == true ? View.GONE : View.VISIBLE);
                        aSwitch.setVisibility(curentEnable == true ? View.GONE : View.VISIBLE);
                        // Checking the switch hides the key and value inputs; unchecking shows
                        // them again.
                        aSwitch.setOnCheckedChangeListener((compoundButton, checked) -> {
                            if (checked == true) {
                                dialogView.findViewById(R.id.et_exp_value).setVisibility(View.GONE);
                                dialogView.findViewById(R.id.et_exp_key).setVisibility(View.GONE);
                            } else {
                                dialogView.findViewById(R.id.et_exp_value).setVisibility(View.VISIBLE);
                                dialogView.findViewById(R.id.et_exp_key).setVisibility(View.VISIBLE);
                            }
                        });
                        AlertDialog.Builder builder = new AlertDialog.Builder(AboutDaltedexActivity.this);
                        builder.setTitle("欢迎来到任意门");
                        builder.setView(dialogView);
                        // Saves only when the typed password equals the remote exp_enable_pwd
                        // value. TextUtils.equals returns false for a non-null string against
                        // null, so a missing value blocks every save. The key and value are stored
                        // even when their fields were hidden, and any exception is swallowed.
                        builder.setPositiveButton("确定", (dialogInterface, i) -> {
                            try {
                                EditText editText = dialogView.findViewById(R.id.et_pwd);
                                String text = editText.getText().toString();
                                String pwd = EzalterClient.getInstance().getParamValue("exp_enable_pwd", null);
                                if (TextUtils.equals(text, pwd)) {
                                    PrefUtil.setKey("exp_enable", !curentEnable);
                                    PrefUtil.setKey("ALL_EXP1", aSwitch.isChecked());
                                    String value = ((EditText) dialogView.findViewById(R.id.et_exp_value)).getText().toString();
                                    PrefUtil.setKey("exp_value", value);
                                    String key = ((EditText) dialogView.findViewById(R.id.et_exp_key)).getText().toString();
                                    PrefUtil.setKey("EXP_KEY", key);
                                    Toast.makeText(AboutDaltedexActivity.this, String.format("实验组开关=[%s] [%s] : [%s]", !curentEnable, key, value), Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception e) {
                            }
                        });
                        ((Switch) dialogView.findViewById(R.id.switch_skip_ads)).setChecked(PrefUtil.getKeyBoolean("KEY_CHARLES_SKIP_ADS", false));
                        // Reuses the same password field but compares it with a different remote
                        // value. On a match it saves the switch state, which was preset from
                        // KEY_CHARLES_SKIP_ADS. The dialog closes whether or not the password
                        // matched; alertDialog is already set by builder.show before any tap can
                        // happen.
                        dialogView.findViewById(R.id.confirm_skip).setOnClickListener(view -> {
                            EditText editText = dialogView.findViewById(R.id.et_pwd);
                            String text = editText.getText().toString();
                            String pwd = EzalterUtil.getStringValue("charles_skip_ads_enable", null);
                            if (TextUtils.equals(text, pwd)) {
                                Switch skipAdsSwitch = dialogView.findViewById(R.id.switch_skip_ads);
                                boolean isChecked = skipAdsSwitch.isChecked();
                                PrefUtil.setKey("KEY_CHARLES_SKIP_ADS", isChecked);
                                ToastUtil.showMessage(AboutDaltedexActivity.this, String.format("charles跳过广告 [%s]", isChecked), 2000);
                            }
                            alertDialog.dismiss();
                        });
                        // A null listener still closes the dialog when tapped.
                        builder.setNegativeButton("取消", null);
                        alertDialog = builder.show();
                        clickCount = 0;
                    }
                    clickCount++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } catch (Exception e) {
        }

    }

    /**
     * Holds the dialog returned by builder.show so that the skip button's handler can close it.
     */
    private AlertDialog alertDialog;
    /**
     * Counts taps since this activity instance was created. It is not saved, so a new instance
     * starts again from 0.
     */
    private int clickCount;

    /**
     * Keeps the first ten characters of the timestamp, which are the yyyy-MM-dd date, and drops
     * the time.
     */
    private String getBuildDate() {
        return "2021-07-28 13:53:21".substring(0, 10);
    }

    private void setupPrivacyAgreementText() {
        TextView tv_separate_privacy = findViewById(R.id.tv_separate_privacy);
        String str = "用户协议 和 隐私政策";
        SpannableString spannableString = new SpannableString(str);
        ClickableSpan agreementClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startAgreementPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // There is no super call, so the default link styling is replaced by this blue.
                // The UnderlineSpans below restore the underline.
                ds.setColor(Color.parseColor("#006DFF"));
            }
        };
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startPrivacyPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#006DFF"));
            }
        };
        // 和 is at index 5, between two spaces in this 11-character string. So the first span is
        // [0,4), covering 用户协议, and the second is [7,11), covering 隐私政策; the spaces and 和 stay
        // plain.
        spannableString.setSpan(agreementClickSpan, 0, str.indexOf("和") - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClickSpan, str.indexOf("和") + 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), 0, str.indexOf("和") - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), str.indexOf("和") + 2, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Lets taps reach the ClickableSpans.
        tv_separate_privacy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_separate_privacy.setText(spannableString);
    }

    /**
     * Opens the user agreement page from resources, or the bundled asset page when NetworkUtil
     * reports no network. EXTRA_ENABLE_PREFIX is passed as false along with the title and URL.
     */
    private void startAgreementPage() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("target_forward_title", "用户协议");
        final Resources resources = getResources();
        String url = resources.getString(R.string.separate_agreement_new_link);
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);

        if (!NetworkUtil.isNetworkAvailable()) {
            url = "file:///android_asset/user_agreement.html";
        }

        intent.putExtra("target_forward_url", url);
        startActivity(intent);
    }

    /**
     * Works the same as startAgreementPage, with the statement link and the privacy asset page.
     */
    private void startPrivacyPage() {
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("target_forward_title", "隐私政策");
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);
        final Resources resources = getResources();
        String url = resources.getString(R.string.separate_statement_new_link);

        if (!NetworkUtil.isNetworkAvailable()) {
            url = "file:///android_asset/privacy_policy.html";
        }

        intent.putExtra("target_forward_url", url);
        startActivity(intent);
    }
}
