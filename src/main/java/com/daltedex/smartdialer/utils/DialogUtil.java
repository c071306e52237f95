/*
 * Builds two-button dialogs from either a message or a caller's view. Each button gets a listener
 * that holds the same dialog, so a click can dismiss it, and the dialog is shown only while the
 * activity is alive.
 */
package com.daltedex.smartdialer.utils;

import android.app.Activity;
import android.view.View;

import com.daltedex.matrixbase.utils.ContextUtil;
import com.daltedex.smartdialer.widget.TDialog;

/**
 * Shows two-button dialogs: the positive button runs the caller's listener, if any, and closes
 * the dialog; the negative button closes it. Nothing shows for a finishing activity.
 */
public class DialogUtil {

    /** A dialog with a title and a message. */
    public static TDialog showDialog(Activity activity, String title, String message,
                                     View.OnClickListener positiveListener) {
        TDialog dialog = new TDialog(activity, TDialog.STYLE_TWO_BUTTONS);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setOnPositiveBtnClickListener(new MessageDialogPositiveClickListener(positiveListener, dialog));
        dialog.setOnNegativeBtnClickListener(new MessageDialogNegativeClickListener(dialog));
        return show(activity, dialog);
    }

    /** A dialog with a title and the caller's view as its content. */
    public static TDialog showDialog(Activity activity, String title, View content,
                                     View.OnClickListener positiveListener) {
        TDialog dialog = new TDialog(activity, TDialog.STYLE_TWO_BUTTONS);
        dialog.setTitle(title);
        // The caller's view becomes the whole content, and this variant sets no message.
        dialog.setContentView(content);
        dialog.setOnPositiveBtnClickListener(new ContentDialogPositiveClickListener(positiveListener, dialog));
        dialog.setOnNegativeBtnClickListener(new ContentDialogNegativeClickListener(dialog));
        return show(activity, dialog);
    }

    /**
     * Listeners are attached before this check, so a dialog that was not shown is still fully set
     * up. The caller always gets the dialog back, shown or not.
     */
    private static TDialog show(Activity activity, TDialog dialog) {
        if (ContextUtil.activityIsAlive(activity)) {
            dialog.show();
        }
        return dialog;
    }
}
