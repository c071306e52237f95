/*
 * Shows a modal that back and outside touches can't dismiss, asking the user to accept the user
 * agreement and privacy policy or quit. The caller supplies one click listener for both the agree
 * and quit buttons and tells them apart by view id. Two clickable spans in the message text open
 * BrowserActivity on the agreement or policy page. When no network is available, they fall back to
 * bundled asset pages.
 */
package com.daltedex.smartdialer.startup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.net.NetworkUtil;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.usage.NewStatRecorder;
import com.game.matrix_moneyball.R;

import org.jetbrains.annotations.NotNull;

public class ConfirmQuitDialog extends Dialog {

    private Activity mActivity;
    /**
     * Receives clicks from both the agree and quit buttons; this class never decides what either
     * one does.
     */
    private View.OnClickListener clickListener;


    public ConfirmQuitDialog(Activity activity, View.OnClickListener clickListener) {
        super(activity);
        this.mActivity = activity;
        this.clickListener = clickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wrapper_private_userrule_seperate_v4);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // A transparent window background lets the layout's own shape show. The window is full
        // width and content height, centered, then lifted 80 pixels above center by the negative y
        // offset.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = -80;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        findViewById(R.id.tv_agree_user_privacy).setOnClickListener(clickListener);
        setupPrivacyAgreementText();
        findViewById(R.id.tv_quit_app).setOnClickListener(clickListener);
    }

    private void setupPrivacyAgreementText() {
        TextView textView = findViewById(R.id.tv_privacy_and_agreement_v4);
        String normalText = "您需要同意《用户协议》及《隐私政策》后才可以继续使用我带球通关提供的服务";
        SpannableString spannable = new SpannableString(normalText);
        ClickableSpan protocol = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
               startAgreementPage();
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF6E25"));
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NotNull View view) {
                startPrivacyPage();
            }

            @Override
            public void updateDrawState(@NotNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FF6E25"));
            }
        };

        // Span bounds come from the first index of marker characters. 意 is at 4, so the agreement
        // span covers 5 to 10 and stops before 及 at 11. The privacy span runs from 12 and stops
        // before 后 at 18. Edited text must keep each marker's first occurrence around its title.
        spannable.setSpan(protocol, normalText.indexOf("意") + 1, normalText.indexOf("及"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.setSpan(privacy, normalText.indexOf("及") + 1, normalText.indexOf("后"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod, the spans would draw in their color but not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannable);
    }

    private void startAgreementPage() {
        NewStatRecorder.recordEvent("key_separate_user_agreement_click");
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);
        intent.putExtra("target_forward_title", mActivity.getText(R.string.separate_agreement_statement));
        String agreementLink = mActivity.getString(R.string.separate_agreement_new_link);
        // When offline, the remote page is replaced by a packaged asset, so the browser still has
        // a page to load.
        if (!NetworkUtil.isNetworkAvailable()) {
            agreementLink = "file:///android_asset/user_agreement.html";
        }
        intent.putExtra("target_forward_url", agreementLink);
        mActivity.startActivity(intent);
    }

    private void startPrivacyPage() {
        NewStatRecorder.recordEvent("key_separate_privacy_click");
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("target_forward_title",
                mActivity.getResources().getText(R.string.separate_privacy_statement));
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);
        String privacyUrl = mActivity.getResources().getString(R.string.separate_statement_new_link);
        if (!NetworkUtil.isNetworkAvailable()) {
            privacyUrl = "file:///android_asset/privacy_policy.html";
        }
        intent.putExtra("target_forward_url", privacyUrl);
        mActivity.startActivity(intent);
    }

    @Override
    public void show() {
        // Any exception from showing the window is printed and swallowed, so callers never see it.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // As in show, failures are printed, not thrown.
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
