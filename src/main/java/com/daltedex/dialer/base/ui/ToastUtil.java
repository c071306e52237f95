/*
 * Shows toasts by passing each call on to matrixbase's ToastUtil. The overloads differ only in
 * duration, resource lookup and centred placement.
 */
package com.daltedex.dialer.base.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The dialer base's name for the app's toasts: each call goes to matrixbase's ToastUtil.
 */
public class ToastUtil {

    public static void showMessage(Context context, String message) {
        com.daltedex.matrixbase.utils.ToastUtil.showToast(context, message);
    }

    public static void showMessage(Context context, String message, int duration) {
        com.daltedex.matrixbase.utils.ToastUtil.showToast(context, message, duration);
    }

    public static void showMessage(Context context, int resId) {
        // The string is resolved through the context, which throws Resources.NotFoundException for
        // an unknown resource id.
        com.daltedex.matrixbase.utils.ToastUtil.showToast(context, context.getString(resId));
    }

    public static void showMessageInCenter(Context context, String message) {
        // The centred toast always uses Toast.LENGTH_SHORT.
        com.daltedex.matrixbase.utils.ToastUtil.showToast(context, message, Toast.LENGTH_SHORT, Gravity.CENTER);
    }
}
