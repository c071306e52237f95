/*
 * Builds a one-button alert once in the constructor, so each show call reuses the same dialog.
 */
package com.tool.componentbase.ad.videoad;

import android.app.AlertDialog;
import android.content.Context;

import com.game.matrix_moneyball.R;

/** Tells the player that the rewarded video is not ready yet. */
public class NotReadyDialog {
    private final AlertDialog mDialog;

    public NotReadyDialog(Context context) {
        // The OK button has no listener, so pressing it only closes the dialog.
        mDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.ads_video_not_ready)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    public void show() {
        mDialog.show();
    }
}
