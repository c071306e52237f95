/*
 * Shows a dialog that tells the user the privacy policy has changed and records their
 * acknowledgement on the server. onCreate sizes the window and fills the title from the policy
 * bean. It also turns two fixed ranges of the prompt text into links that open BrowserActivity on
 * the agreement or privacy page, using bundled HTML assets when NetworkUtil reports no network.
 * Tapping confirm posts the same bean with the account auth token and dismisses at once, without
 * waiting for the reply. show and dismiss do nothing when ContextUtil reports the owning activity
 * is not alive.
 */
package com.daltedex.smartdialer.checkupdate;

import android.app.Activity;
import android.app.Dialog;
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
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.matrixbase.utils.ContextUtil;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.retrofit.model.UpdatePolicyBean;
import com.daltedex.smartdialer.retrofit.service.HostApiService;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.game.matrix_moneyball.R;
import com.tool.account.AccountUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CheckUpdatePolicyDialog extends Dialog {
    private Activity mActivity;
    private UpdatePolicyBean mPolicyBean;
    /**
     * The activity is kept for launching the browser pages and for the liveness checks in show and
     * dismiss. policyBean must be non-null, because onCreate reads its change_text and confirm
     * posts it.
     */
    public CheckUpdatePolicyDialog(Activity activity, UpdatePolicyBean policyBean) {
        super(activity);
        this.mActivity = activity;
        this.mPolicyBean = policyBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_policy);
        // Only touches outside the dialog are ignored; the dialog stays cancelable, so the back
        // key can still close it without posting anything.
        setCanceledOnTouchOutside(false);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Clears the default window background so that only the inflated layout is drawn.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // With CENTER gravity, y = -80 moves the dialog 80 px above the centre.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = -80;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        TextView tvTitle = findViewById(R.id.tv_title);
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the fixed
        // default title.
        tvTitle.setText(!TextUtils.isEmpty(mPolicyBean.change_text) ? mPolicyBean.change_text : "隐私政策更新提醒");

        TextView tvContent = findViewById(R.id.tv_privacy_content_text);
        // The span offsets below index this exact 14-character text: 请仔细阅读 fills 0–4, 用户协议 fills
        // 5–8, 和 is at 9 and 隐私政策 fills 10–13. So [5,9) and [10,14) cover the two titles, and any
        // change to the wording needs new numbers.
        SpannableString spannableString = new SpannableString("请仔细阅读用户协议和隐私政策");
        ClickableSpan agreementClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startAgreementPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super drops ClickableSpan's default link colour and
                // underline, leaving only this red colour. The underline is added back separately
                // below.
                ds.setColor(Color.parseColor("#EE1D00"));
            }
        };
        ClickableSpan privacyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startPrivacyPage();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#EE1D00"));
            }
        };
        spannableString.setSpan(agreementClickSpan, 5, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacyClickSpan, 10, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // These UnderlineSpans are needed because the overridden updateDrawState no longer
        // underlines the clickable ranges.
        spannableString.setSpan(new UnderlineSpan(),5, 9, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(),10, 14, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(spannableString);

        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // The request runs on the io scheduler and its result is only logged on the main
            // thread. Failures are just printed, so the dialog closes whether or not the server
            // recorded the read.
            NetHandler.createService(HostApiService.class).postProtocolRead(AccountUtil.getAuthToken(), mPolicyBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> TLog.i(CheckUpdatePolicyDialog.class, "checkUpdateProtocol response = [%s]", response),
                            Throwable::printStackTrace);
            dismiss();
        });

    }

    /**
     * Takes the remote agreement link from resources and replaces it with the bundled asset page
     * when NetworkUtil reports no network. EXTRA_ENABLE_PREFIX is passed as false along with the
     * title and URL.
     */
    private void startAgreementPage() {
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);
        intent.putExtra("target_forward_title", "用户协议");
        final Resources resources = mActivity.getResources();
        String url = resources.getString(R.string.separate_agreement_new_link);
        if (!NetworkUtil.isNetworkAvailable()) {
            url = "file:///android_asset/user_agreement.html";
        }
        intent.putExtra("target_forward_url", url);
        mActivity.startActivity(intent);
    }

    /**
     * Follows the same flow as startAgreementPage, with the statement link and the privacy asset
     * page.
     */
    private void startPrivacyPage() {
        Intent intent = new Intent(mActivity, BrowserActivity.class);
        intent.putExtra("target_forward_title", "隐私政策");
        intent.putExtra("EXTRA_ENABLE_PREFIX", false);
        final Resources resources = mActivity.getResources();
        String url = resources.getString(R.string.separate_statement_new_link);
        if (!NetworkUtil.isNetworkAvailable()) {
            url = "file:///android_asset/privacy_policy.html";
        }
        intent.putExtra("target_forward_url", url);
        mActivity.startActivity(intent);
    }

    @Override
    public void show() {
        // Skips the call when ContextUtil reports the activity is not alive, because showing a
        // window for a dead activity can throw. Any exception from super.show is swallowed.
        if (!ContextUtil.activityIsAlive(mActivity)) return;
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when the activity is not alive; any exception from super.dismiss is
        // ignored.
        if (!ContextUtil.activityIsAlive(mActivity)) return;
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
