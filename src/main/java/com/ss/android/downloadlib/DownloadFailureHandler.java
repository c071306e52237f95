/*
 * Handles download callbacks by functionType, but only for downloads that have an ad record. Type
 * -1 runs failure handling: when h.d.g(e) holds, it may report, mark the record once and post a
 * dialog call. It then passes a rebuilt exception onward. Types -3, 2001 and 11 are passed to a_2;
 * 11 is sent on as 2000.
 */
package com.ss.android.downloadlib;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;
import com.ss.android.a.a.b.c;
import com.ss.android.downloadlib.a.b.d;
import com.ss.android.downloadlib.a.c.b;
import com.ss.android.downloadlib.a.j;
import com.ss.android.downloadlib.f.i;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DownloadFailureHandler implements com.ss.android.socialbase.appdownloader.c.h {
    private static String emptyTag = "";
    /**
     * Bound to the main looper, so the posted j.d().a call runs on the main thread.
     */
    private Handler mainHandler;

    public DownloadFailureHandler() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every exception inside the branches is caught and printed, so this callback never throws
     * back to the caller.
     */
    @Override
    public void a(DownloadInfo downloadInfo, BaseException e, int functionType) {
        if (downloadInfo == null) {
            return;
        }
        com.ss.android.downloadad.a.b.a_2 adInfo = d.a().a(downloadInfo);
        if (adInfo == null) {
            return;
        }
        try {
            if (functionType == -1) {
                BaseException pendingException = null;
                if (e != null) {
                    if (com.ss.android.socialbase.downloader.h.d.g(e)) {
                        if (j.m() != null) {
                            j.m().a(adInfo.j());
                        }
                        com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), adInfo);
                        // F() false leads to e(true), so handleCompletion runs at most once per
                        // record, unless F() changes elsewhere.
                        if (!adInfo.F()) {
                            adInfo.e(true);
                            com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), adInfo);
                            handleCompletion(downloadInfo, adInfo);
                        }
                        // The dialog call is posted only when j.m() is null or its a() is false,
                        // model.k() is true and this download's setting equals 1.
                        if (j.m() == null || !j.m().a()) {
                            c model = d.a().a(adInfo.j());
                            if (model != null && model.k()) {
                                com.ss.android.socialbase.downloader.i.a_2 settings = com.ss.android.socialbase.downloader.i.a_2.a(downloadInfo.g());
                                if (settings.a(StringDecoder.decode(""), 0) == 1) {
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            String record = settings.a(StringDecoder.decode(""), StringDecoder.decode(""));
                                            j.d().a(2, j.a(), model, record, null, 0);

                                        }

                                    });
                                }

                            }
                        }
                    }


                    // The message is passed to i.a with a limit from config, 500 by default, and
                    // the original error code is kept. When e is null, pendingException stays null
                    // and null is passed on.
                    int descriptionLength = j.i().optInt(StringDecoder.decode(""), 500);
                    String description = i.a(e.getMessage(), descriptionLength);
                    pendingException = new BaseException(e.getErrorCode(), description);
                }
                com.ss.android.downloadlib.e.a_2.a().b(downloadInfo, pendingException);
                g.a().a(downloadInfo, e, "");
            } else if (functionType == -3) {
                a_2.a(downloadInfo, adInfo);
            } else if (functionType == 2001) {
                a_2.a().a(downloadInfo, adInfo, 2001);
            } else if (functionType == 11) {
                a_2.a().a(downloadInfo, adInfo, 2000);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Sends one of two reports depending on f.d.t for the download id. Only when that is true does
     * it queue a com.ss.android.downloadlib.a.c.b task on the background executor.
     */
    private void handleCompletion(@NonNull final DownloadInfo downloadInfo, @NonNull final com.ss.android.downloadad.a.b.a_2 adInfo) {
        if (!com.ss.android.downloadlib.f.d.t(downloadInfo.g())) {
            com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), adInfo);
            return;
        }
        com.ss.android.downloadlib.e.a_2.a().a(StringDecoder.decode(""), adInfo);
        ThreadPoolManager.getInstance().executeBackground(new b(downloadInfo));
    }

}
