/*
 * Starts an ad app download when the page asks. It launches through DownloadLauncher with the host
 * view's context and the ad template, relays the launcher's start event to an optional listener,
 * and replies success at once. release() detaches the listener so later start events are not
 * relayed.
 */
package com.kwad.sdk.core.jsbridge.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.core.jsbridge.JsHostContext;
import com.kwad.sdk.core.download.helper.DownloadInfo;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.jsbridge.base.JsApiCallback;
import com.kwad.sdk.core.jsbridge.base.JsApiHandler;

public class DownloadApiHandler implements JsApiHandler {

    private final JsHostContext hostContext;

    @Nullable
    private final DownloadInfo downloadInfo;

    @Nullable
    private DownloadStartListener listener;

    public DownloadApiHandler(@NonNull JsHostContext hostContext,
                              @Nullable DownloadInfo downloadInfo,
                              @Nullable DownloadStartListener listener) {
        this.hostContext = hostContext;
        this.downloadInfo = downloadInfo;
        // The status is set to 1 when the handler is built, before any page call. The same
        // DownloadInfo object is then handed to each launch.
        if (this.downloadInfo != null) {
            this.downloadInfo.setStatus(1);
        }
        this.listener = listener;
    }

    @NonNull
    @Override
    public String getApiName() {
        return StringDecoder.decode("");
    }

    @Override
    public void handleCall(String data, @NonNull JsApiCallback callback) {
        // Without an ad template, nothing is launched and the page gets error -1.
        if (hostContext.adTemplate == null) {
            callback.onError(-1, StringDecoder.decode(""));
            return;
        }
        DownloadLauncher.launch(hostContext.view.getContext(), hostContext.adTemplate, new DownloadLauncher.StartListener() {
            @Override
            public void onStart() {
                // The listener is read when the start event fires, not when the launch is made, so
                // release() before the start suppresses the notification.
                if (listener != null) {
                    listener.onStart();
                }
            }
        }, downloadInfo);

        // Success is sent right after the launch call, without waiting for the start event, and
        // carries null data.
        callback.onSuccess(null);
    }

    @Override
    public void release() {
        listener = null;
    }

    public interface DownloadStartListener {
        /**
         * Marked for a worker thread, so an implementation must not touch views directly.
         */
        @WorkerThread
        void onStart();
    }
}
