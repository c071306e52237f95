/*
 * Account cancellation screen with a head bar whose back action finishes the activity. The cancel
 * button's tap handling is delegated to CancelAccountClickListener, which receives this activity
 * and the button.
 */
package com.daltedex.smartdialer.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.widget.HeadView;
import com.game.matrix_moneyball.R;

public class CancelAccountActivity extends TPBaseActivity {

    /**
     * Follows the same start pattern as the about screen: a null context is ignored, and
     * FLAG_ACTIVITY_NEW_TASK is added for non-Activity contexts.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, CancelAccountActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void initHeadView() {
        HeadView head_view = findViewById(R.id.head_view);
        head_view.initData("账号注销", () -> finish());
        head_view.setImmersiveTitleBar(this, true, 20);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cs_src_cancel_account);
        initHeadView();

        TextView btn_cancel = findViewById(R.id.btn_cancel_account);
        // All cancellation behaviour lives in the listener; this screen only attaches it to the
        // button.
        btn_cancel.setOnClickListener(new CancelAccountClickListener(this, btn_cancel));
    }
}
