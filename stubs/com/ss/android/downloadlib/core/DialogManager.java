// Stand-in for the download SDK's dialog manager, reached as DownloadContext.getDialogManager() and as obfuscated
// a.j.d(): shows a described dialog as an AlertDialog and routes its buttons to the callback; a(...) shows a tip.
package com.ss.android.downloadlib.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.ss.android.ad.api.dialog.DialogBuilder;

public class DialogManager {

    public Dialog showDialog(DialogBuilder d) {
        final DialogBuilder.Callback cb = d.callback;
        return show(d.context, d.title, d.message, d.positive, d.negative, d.cancelable, d.icon,
                (dialog, which) -> cb.onPositive(dialog), (dialog, which) -> cb.onNegative(dialog), cb::onCancel);
    }

    public Dialog b(com.ss.android.a.a.d.c d) {
        final com.ss.android.a.a.d.c.b cb = d.callback;
        return show(d.context, d.title, d.message, d.positive, d.negative, true, null,
                (dialog, which) -> cb.a(dialog), (dialog, which) -> cb.b(dialog), cb::c);
    }

    public void a(int type, Context context, com.ss.android.a.a.b.c model, String message, Object extra, int flags) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    private static Dialog show(Context context, String title, String message, String positive, String negative,
                               boolean cancelable, Drawable icon, DialogInterface.OnClickListener onPositive,
                               DialogInterface.OnClickListener onNegative, DialogInterface.OnCancelListener onCancel) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setIcon(icon)
                .setCancelable(cancelable).setPositiveButton(positive, onPositive)
                .setNegativeButton(negative, onNegative).setOnCancelListener(onCancel).create();
        dialog.show();
        return dialog;
    }
}
