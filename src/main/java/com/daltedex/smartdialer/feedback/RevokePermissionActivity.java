/*
 * Shows one button that opens a confirmation dialog. Confirming clears the stored privacy consent,
 * shows a toast and closes this screen with the screens beneath it. The header's back action only
 * finishes this screen and leaves the consent unchanged.
 */
package com.daltedex.smartdialer.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.daltedex.business.utils.PrivacyPolicySetting;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.utils.DialogUtil;
import com.daltedex.smartdialer.widget.HeadView;
import com.game.matrix_moneyball.R;

/**
 * Withdraws the privacy consent: after the user confirms, the stored consent (the one
 * UserPrivacyManager reads) is cleared and the app's screens close, so that the next start asks
 * for consent again.
 */
public class RevokePermissionActivity extends TPBaseActivity {

    public static void start(Context context) {
        // A null context is ignored silently rather than starting anything.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RevokePermissionActivity.class);
        // A new task is required when starting from a non-activity context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scr_revoke_permission);
        HeadView headView = findViewById(R.id.head_view);
        headView.initData("撤销授权", this::finish);
        // Only the dialog's confirm callback reaches revoke; dismissing the dialog leaves the
        // consent as it was.
        findViewById(R.id.btn_revoke_permission).setOnClickListener(v ->
                DialogUtil.showDialog(this, "撤销授权", getString(R.string.screens_revoke_confirm), view -> revoke()));
    }

    private void revoke() {
        // Writes false into the same setting that UserPrivacyManager.isHasAccepted reads.
        PrivacyPolicySetting.INSTANCE.setPrivacyPolicyState(this, false);
        Toast.makeText(this, R.string.screens_revoke_done, Toast.LENGTH_SHORT).show();
        // Closes this activity and those below it in the same task that share its affinity, after
        // the toast is queued.
        finishAffinity();
    }
}
