/*
 * Shows native dialogs for a WebView page's JavaScript alert, confirm and prompt calls and reports
 * the user's answer through the JsResult it is handed. Each show method first settles any earlier
 * pending result, then stores the new result in jsResult and the dialog in dialog. It wires button
 * listeners that read and clear those same fields. Whether a button or a dismissal ends the
 * dialog, the code that settles the result sets the field to null, so null means no answer is
 * still owed.
 */
package com.game.baseutil.webview.system;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.daltedex.dialer.base.baseutil.R;
import com.daltedex.dialer.base.ui.TDialog;
import com.game.matrix_moneyball.StringDecoder;

public class JsDialogHandler {
    final Activity activity;
    TDialog dialog;
    /**
     * This is the result the page is waiting on. Listeners read and clear it directly; null means
     * nothing is pending.
     */
    JsResult jsResult;

    public JsDialogHandler(Activity activity) {
        this.activity = activity;
    }

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void cancelPendingResult() {
        if (jsResult != null) {
            jsResult.cancel();
            jsResult = null;
        }
        dismissDialog();
    }

    public void showAlert(WebView view, String url, String msg, JsResult result) {
        // Cancels any earlier result and closes its dialog before the fields are overwritten, so
        // that result is not dropped without an answer.
        cancelPendingResult();
        jsResult = result;
        String title = activity.getString(R.string.base_webview_js_dlg_default_title);
        dialog = TDialog.getDefaultDialog(activity, TDialog.STYLE_ONE_BUTTON, title, msg);
        dialog.setOnPositiveBtnClickListener(new AlertPositiveClickListener(this));
        // A dismissal not preceded by a confirm cancels the result. After a button has confirmed
        // it, the field is already null and only the dismiss step runs.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelPendingResult();
            }
        });
        dialog.show();
    }

    public void showConfirm(WebView view, String url, String msg, JsResult result) {
        cancelPendingResult();
        jsResult = result;
        String title = activity.getString(R.string.base_webview_js_dlg_default_title);
        dialog = TDialog.getDefaultDialog(activity, TDialog.STYLE_TWO_BUTTONS, title, msg);
        dialog.setOnPositiveBtnClickListener(new ConfirmPositiveClickListener(this));
        dialog.setOnNegativeBtnClickListener(new ConfirmNegativeClickListener(this));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelPendingResult();
            }
        });
        dialog.show();
    }

    public void showPrompt(WebView view, String url, String msg, String defaultValue, JsPromptResult result) {
        cancelPendingResult();
        jsResult = result;
        // The dialog is built directly rather than through getDefaultDialog because the prompt
        // needs its own layout holding the EditText.
        dialog = new TDialog(activity, TDialog.STYLE_TWO_BUTTONS);
        dialog.setContentView(R.layout.base_dlg_webview_prompt);
        final EditText et = dialog.findViewById(R.id.edit);
        et.setText(defaultValue);
        dialog.setTitle(msg);
        dialog.setOnPositiveBtnClickListener(new PromptPositiveClickListener(this, et));
        dialog.setOnNegativeBtnClickListener(new PromptNegativeClickListener(this));
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelPendingResult();
            }
        });

        et.setSelection(0);
        // Requests the soft keyboard both through the window's input mode and directly through
        // InputMethodManager, so the field is ready for typing when the dialog appears.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(StringDecoder.decode(""));
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        dialog.show();
    }
}
