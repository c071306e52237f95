/*
 * Wraps one platform Dialog that holds only a spinner; it is built once in the constructor and
 * then shown and hidden as loads start and end.
 */
package com.tool.commercial.ads.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** The ad loading indicator: a spinner in a dialog that the player cannot cancel. */
public class AdLoadingDialog extends AbsLoadingDialog {
    private final Context mContext;
    private final Dialog mDialog;

    public AdLoadingDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.setContentView(new ProgressBar(context));
        mDialog.setCancelable(false);
    }

    @Override
    public void showLoading() {
        // A finishing activity is skipped, so no window is added for a screen that is going away;
        // a context that is not an activity always shows.
        if (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        // The isShowing check lets dismiss be called when nothing is shown, such as after a
        // skipped show.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
