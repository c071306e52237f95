/*
 * Shows a dialog whose confirm button opens the system application details settings screen for
 * this app. The window setup matches the policy dialog: transparent background, full width,
 * wrapped height, centred and raised. show and dismiss are skipped when ContextUtil reports the
 * owning activity is not alive, and their exceptions are swallowed.
 */
package com.daltedex.smartdialer.checkupdate;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import com.daltedex.matrixbase.utils.ContextUtil;
import com.game.matrix_moneyball.R;

public class ClearCacheDialog extends Dialog {
    private Activity mActivity;
    public ClearCacheDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_cache);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The CENTER position is shifted up by 80 px.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = -80;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        // The action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS, and the
        // data must be a package: URI naming this app. The dialog is not dismissed here, so it is
        // still showing when the user returns.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
            mActivity.startActivity(intent);
        });
    }

    @Override
    public void show() {
        if (!ContextUtil.activityIsAlive(mActivity)) return;
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    @Override
    public void dismiss() {
        if (!ContextUtil.activityIsAlive(mActivity)) return;
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }
}
