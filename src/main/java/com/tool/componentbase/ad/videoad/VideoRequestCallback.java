/*
 * Default callbacks for VideoAdAdapter: each event method only logs, and onVideoNotReady shows a
 * NotReadyDialog.
 */
package com.tool.componentbase.ad.videoad;

import android.content.Context;

import com.daltedex.base.tplog.TLog;
import com.game.matrix_moneyball.StringDecoder;

public abstract class VideoRequestCallback {

    public void onAdShow() {
        TLog.i(VideoRequestCallback.class, StringDecoder.decode(""));
    }

    public void onReward() {
        TLog.i(VideoRequestCallback.class, StringDecoder.decode(""));
    }

    public void onAdSkipped() {
        TLog.i(VideoRequestCallback.class, StringDecoder.decode(""));
    }

    public void onAdError() {
        TLog.i(VideoRequestCallback.class, StringDecoder.decode(""));
    }

    /**
     * The adapter passes its activity here when a round ends without a shown ad while ads are on.
     */
    public void onVideoNotReady(Context context) {
        NotReadyDialog dialog = new NotReadyDialog(context);
        dialog.show();
    }
}
