/*
 * Shown after a screenshot is taken, and receives the screenshot's path through an intent extra.
 * Its two buttons both close it; the first also opens the feedback screen with that path.
 */
package com.daltedex.smartdialer.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.game.matrix_moneyball.R;
import com.tool.feedback.FeedBackActivity;

/**
 * Offers feedback after the user takes a screenshot (a screen in a dialog's theme): "feedback"
 * opens the feedback screen with the screenshot, "cancel" closes it.
 */
public class FeedbackEntranceDialog extends Activity {
    private static final String EXTRA_SCREENSHOT_PATH = "screenshot_path";

    public static void start(Context context, String screenshotPath) {
        Intent intent = new Intent(context, FeedbackEntranceDialog.class);
        intent.putExtra(EXTRA_SCREENSHOT_PATH, screenshotPath);
        // Android requires a new task when an activity is started from a non-activity context such
        // as the application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_entrance_dialog);
        findViewById(R.id.tv_feedback_go).setOnClickListener(v -> {
            // The path is read at tap time from the launching intent, so it is null if this screen
            // was opened without start.
            FeedBackActivity.start(this, getIntent().getStringExtra(EXTRA_SCREENSHOT_PATH));
            // Finishing means that going back from the feedback screen does not return to this
            // dialog.
            finish();
        });
        findViewById(R.id.tv_feedback_cancel).setOnClickListener(v -> finish());
    }
}
