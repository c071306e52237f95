/*
 * newInstance keeps the login source in the arguments, and onCreateView wires the two fields and
 * the two buttons. Each button reads both fields on the UI thread, runs the LoginHelper request on
 * an IO thread and goes back to the UI thread for the result. A successful login stores the
 * account in AccountManager, tells its listeners and finishes the host activity. Any other result
 * shows a toast, and the dialog stays open for another try.
 */
package com.tool.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.tool.componentbase.R;

/**
 * The phone login: the user enters a phone number, asks for a code, enters it and logs in. A
 * login with code 2000 signs the account in, and the hosting screen finishes with RESULT_OK.
 */
public class LoginDialogFragment extends DialogFragment {
    /**
     * Argument key for the login source, which is passed on to onLoginSuccess.
     */
    private static final String ARG_LOGIN_FROM = "login_from";

    private EditText mPhone;
    private EditText mCode;

    /**
     * The arguments Bundle, rather than a constructor parameter, keeps the value when the platform
     * recreates the fragment.
     */
    public static LoginDialogFragment newInstance(String loginFrom) {
        LoginDialogFragment fragment = new LoginDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_LOGIN_FROM, loginFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.account_dialog_login, container, false);
        mPhone = root.findViewById(R.id.account_phone);
        mCode = root.findViewById(R.id.account_code);
        root.findViewById(R.id.account_request_code).setOnClickListener(v -> requestCode());
        root.findViewById(R.id.account_login).setOnClickListener(v -> login());
        return root;
    }

    private void requestCode() {
        // The text is read here on the UI thread; only the strings go to the worker, which touches
        // no views.
        String phone = mPhone.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        BackgroundExecutor.execute(() -> {
            // 2000 means the code was sent; any other result shows the general server error toast.
            int result = LoginHelper.requestVerifyCode(code, phone);
            UiThreadExecutor.execute(() -> {
                // The fragment may have been detached while the request ran; with no activity, the
                // toast is skipped.
                if (getActivity() != null) {
                    ToastUtil.showMessage(getActivity(), result == 2000 ? R.string.account_code_sent : R.string.base_server_error_hint);
                }
            });
        }, BackgroundExecutor.ThreadType.IO);
    }

    private void login() {
        String phone = mPhone.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        BackgroundExecutor.execute(() -> {
            LoginResponse response = LoginHelper.authLogin(code, phone);
            UiThreadExecutor.execute(() -> onLoginResult(response, phone));
        }, BackgroundExecutor.ThreadType.IO);
    }

    private void onLoginResult(LoginResponse response, String phone) {
        // When the fragment is no longer attached, a late answer changes no account state.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        AccountManager manager = AccountManager.getInst();
        int resultCode = response.getResultCode();
        // The type and the secrets are stored before any listener is told, so a listener that
        // calls isLogin already sees the new secret, and the new token when the response held a
        // cookie.
        if (resultCode == 2000) {
            // Login type 1 is what this phone-code login stores.
            manager.setLoginType(1);
            manager.updateSecretInfo(activity, response, phone);
            manager.onLoginVerifySuccess(response);
            // Null when the fragment was made without arguments rather than through newInstance.
            manager.onLoginSuccess(getArguments() == null ? null : getArguments().getString(ARG_LOGIN_FROM));
            // RESULT_OK reports the login to whatever started the host activity; finishing it also
            // closes this dialog.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        manager.onLoginVerifyFailed(resultCode);
        // 4101 and 4104 show the expired-code message; every other failure shows the general
        // server error.
        ToastUtil.showMessage(activity, resultCode == 4101 || resultCode == 4104
                ? R.string.base_personal_center_authcode_expired : R.string.base_server_error_hint);
    }
}
