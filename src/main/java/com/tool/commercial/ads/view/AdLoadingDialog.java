package com.tool.commercial.ads.view;

import android.app.Activity;
import android.content.Context;

import com.daltedex.matrixbase.view.LoadingDialog;

/** The ad loading indicator: the base library's LoadingDialog. */
public class AdLoadingDialog extends AbsLoadingDialog {
    private final LoadingDialog mDialog;

    public AdLoadingDialog(Context context) {
        mDialog = new LoadingDialog(context);
    }

    @Override
    public void showLoading() {
        Context context = mDialog.getContext();
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
