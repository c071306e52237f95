/*
 * execute returns at once and sends a new request on every call. The request runs on an IO thread,
 * and onResult runs on the UI thread, where the toast and the AccountManager calls happen. The
 * activity is used only for the failure toast.
 */
package com.tool.account;

import android.app.Activity;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.tool.componentbase.R;

/**
 * Logs out at the login server in the background, then clears the account and tells the
 * listeners on the UI thread. When the server can't be reached and useBackupIfProviderInValid is
 * set, the account is cleared here all the same.
 */
public class LogoutTask {
    private final Activity mActivity;
    private final boolean mUseBackupIfProviderInValid;

    public LogoutTask(Activity activity, boolean useBackupIfProviderInValid) {
        mActivity = activity;
        mUseBackupIfProviderInValid = useBackupIfProviderInValid;
    }

    public void execute() {
        BackgroundExecutor.execute(() -> {
            LogoutResult result = LoginHelper.authLogout();
            UiThreadExecutor.execute(() -> onResult(result));
        }, BackgroundExecutor.ThreadType.IO);
    }

    private void onResult(LogoutResult result) {
        // Three outcomes. 2000 clears the account with the server's cookie. A null result, meaning
        // no answer, clears it with an empty cookie when the backup flag is set. Anything else
        // keeps the account and reports failure, including a non-2000 answer while the flag is
        // set.
        boolean success = result != null && result.getResultCode() == 2000;
        if (success) {
            // isKickOff is always false from this task.
            AccountManager.getInst().onLogoutSuccess(false, result.getCookie());
        } else if (result == null && mUseBackupIfProviderInValid) {
            // The empty cookie drops the stored cookie and its token, so isLogin turns false even
            // though the server was not told.
            AccountManager.getInst().onLogoutSuccess(false, "");
        } else {
            ToastUtil.showMessage(mActivity, R.string.base_server_error_hint);
            AccountManager.getInst().onLogoutFailed(false);
        }
    }
}
