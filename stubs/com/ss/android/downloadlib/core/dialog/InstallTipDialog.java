// Stand-in for the download SDK's install tip dialog: a plain dialog over the delegate activity that closes the
// activity when it goes.
package com.ss.android.downloadlib.core.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.ss.android.downloadlib.core.AppInfoHolder;
import com.ss.android.downloadlib.util.UiUtils;

public class InstallTipDialog extends AlertDialog {
    public InstallTipDialog(Activity activity, AppInfoHolder info) {
        super(activity);
        setOnDismissListener(dialog -> UiUtils.closeActivity(activity));
    }
}
