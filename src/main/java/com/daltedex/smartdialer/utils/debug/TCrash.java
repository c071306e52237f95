/*
 * Shows a crash dialog when the stored crash flag is set, and offers to send the report by email.
 * Each of the three buttons gets its own listener, and those listeners update the crash flag and
 * timer preferences.
 */
package com.daltedex.smartdialer.utils.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.matrix_moneyball.R;

/**
 * After a crash (pref touchpal_hascrash) the app offers to send the report by email: send, ignore
 * (forget the crash) or later (remember when it was asked: crash_timer_start_point).
 */
public class TCrash {

    /** Asks about the last crash, if there was one. */
    public static void showCrashDialog(Context context) {
        if (!PrefUtil.getKeyBoolean("touchpal_hascrash", false)) {
            return;
        }
        // A new listener is made for each dialog, and only the send listener needs the context.
        new AlertDialog.Builder(context)
                .setTitle(R.string.app_name)
                .setMessage(R.string.screens_crash_notice)
                .setPositiveButton(android.R.string.ok, new CrashSendClickListener(context))
                .setNegativeButton(android.R.string.cancel, new CrashIgnoreClickListener())
                .setNeutralButton(R.string.screens_later, new CrashLaterClickListener())
                .show();
    }

    /** Opens the email composer with the crash report's subject. */
    static void sendCrashByEmail(Context context) {
        // ACTION_SENDTO with a bare mailto: narrows the choice to email apps and leaves the
        // recipient empty.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " crash");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both intents get NEW_TASK because the context may not be an activity.
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
