/*
 * Shows a toast, using BaseUtil's app context when the caller passes null and doing nothing if
 * that is null too. On API 25 and below, it first replaces a Handler held inside the toast with a
 * proxy. The proxy drops a WindowManager.BadTokenException raised while that handler runs, so the
 * exception does not crash the app.
 */
package com.daltedex.matrixbase.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.game.matrix_moneyball.StringDecoder;

import java.lang.reflect.Field;

public class ToastUtil {
    public static void showToast(Context context, String content){
        showToast(context,content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String content, int duration) {
        showToast(context, content, duration, 0);
    }

    /** A gravity of 0 keeps the system's place for the toast. */
    public static void showToast(Context context, String content, int duration, int gravity) {
        if (null == context) context = BaseUtil.getAppContext();
        if (context == null) return;

        Toast toast = Toast.makeText(context, content, duration);
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        tryHookToast(toast);
        toast.show();
    }

    private static void tryHookToast(Toast toast) {
        // Runs only up to N_MR1 (API 25). Both fields are private members reached by reflection.
        // Any failure, including a missing field, is caught, and the toast is then shown unhooked.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            try {
                Field innerField = Toast.class.getDeclaredField(StringDecoder.decode(""));
                innerField.setAccessible(true);
                Object innerObject = innerField.get(toast);

                Field handlerField = innerObject.getClass().getDeclaredField(StringDecoder.decode(""));
                handlerField.setAccessible(true);
                Handler mHandler = (Handler) handlerField.get(innerObject);
                // wrap the original handler with the proxy
                handlerField.set(innerObject, new HandlerProxy(mHandler));
            } catch (Throwable e) {
            }
        }
    }

    // Delegates to the wrapped handler and ignores BadTokenException
    private static class HandlerProxy extends Handler {
        private Handler mHandler;

        public HandlerProxy(Handler mHandler) {
            // The no-argument Handler constructor binds the proxy to the calling thread's Looper,
            // so showToast must run on a thread that has one. Messages are then handled on that
            // thread, with the wrapped handler's handleMessage called directly.
            super();
            this.mHandler = mHandler;
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                mHandler.handleMessage(msg);
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }
}
