/*
 * Shows a feedback form that can preview a screenshot file, then posts the trimmed text with the
 * user's auth token and the screenshot path through the app's Retrofit service factory. The static
 * start method passes the path as an intent extra, and onCreate reads it back. The send button
 * stays disabled while a request is in flight, so only one send runs at a time. Success closes the
 * screen. Failure re-enables the button and keeps the typed text.
 */
package com.tool.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.widget.HeadView;
import com.game.matrix_moneyball.R;
import com.tool.account.AccountUtil;

import java.io.File;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Complaints and feedback: the user writes a message, with the screenshot it was opened from if
 * any, and sends it to the app's server. Sent, the screen closes; refused, the user can send again.
 */
public class FeedBackActivity extends TPBaseActivity {
    /**
     * The intent extra key that start writes and onCreate reads.
     */
    private static final String EXTRA_SCREENSHOT = "screenshot_path";

    /** The server's feedback call. */
    public interface FeedbackService {
        /**
         * A form-encoded POST with three fields: the token, the text and the screenshot path,
         * which is sent as a string rather than the file itself.
         */
        @FormUrlEncoded
        @POST("user/feedback")
        Observable<BaseResponse<Object>> send(@Field("_token") String token, @Field("content") String content,
                                              @Field("screenshot") String screenshotPath);
    }

    public static void start(Context context, String screenshotPath) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        intent.putExtra(EXTRA_SCREENSHOT, screenshotPath);
        // Starting from a non-activity context such as the application needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_feedback);
        HeadView headView = findViewById(R.id.head_view);
        headView.initData("投诉与反馈", this::finish);
        String screenshot = getIntent().getStringExtra(EXTRA_SCREENSHOT);
        // A missing extra becomes an empty string, so the preview stays untouched and the form
        // field is sent empty.
        String screenshotPath = screenshot == null ? "" : screenshot;
        ImageView image = findViewById(R.id.iv_screenshot);
        if (!TextUtils.isEmpty(screenshotPath)) {
            // The image is loaded straight from the local file path and made visible only when a
            // path was given.
            image.setImageURI(Uri.fromFile(new File(screenshotPath)));
            image.setVisibility(View.VISIBLE);
        }
        EditText content = findViewById(R.id.et_feedback_content);
        View send = findViewById(R.id.btn_feedback_send);
        send.setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // Whitespace-only input trims to empty and is refused with a toast before any request
            // is made.
            if (text.isEmpty()) {
                Toast.makeText(this, R.string.screens_feedback_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            // Disabling the button stops a second tap from sending a duplicate while this request
            // runs.
            send.setEnabled(false);
            // The request runs on the IO scheduler, and both outcomes come back on the main
            // thread, where toasts and view changes are allowed.
            NetHandler.createService(FeedbackService.class)
                    .send(AccountUtil.getAuthToken(), text, screenshotPath)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Toast.makeText(this, R.string.screens_feedback_sent, Toast.LENGTH_SHORT).show();
                        // The screen closes only on success, so a failed send keeps the text for a
                        // retry.
                        finish();
                    }, e -> {
                        Toast.makeText(this, R.string.screens_feedback_failed, Toast.LENGTH_SHORT).show();
                        // Re-enabling lets the user send the same text again.
                        send.setEnabled(true);
                    });
        });
    }
}
