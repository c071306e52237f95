// Stand-in for the download SDK's global registry (obfuscated a.j): the same context, settings and dialog manager as
// DownloadContext, the host's space cleaner (none is registered) and the handler told when an ad's app is opened.
package com.ss.android.downloadlib.a;

import android.content.Context;

import com.ss.android.downloadlib.core.DialogManager;
import com.ss.android.downloadlib.core.DownloadContext;

import org.json.JSONObject;

public final class j {
    private static final AppOpenHandler APP_OPEN_HANDLER = new AppOpenHandler();

    private j() {
    }

    public static Context a() {
        return DownloadContext.getContext();
    }

    public static JSONObject i() {
        return DownloadContext.getSettings();
    }

    public static DialogManager d() {
        return DownloadContext.getDialogManager();
    }

    /** The host's storage cleaner; the host registers none here. */
    public static SpaceCleaner m() {
        return null;
    }

    public static AppOpenHandler c() {
        return APP_OPEN_HANDLER;
    }

    public interface SpaceCleaner {
        void a(long adId);

        boolean a();
    }

    public static final class AppOpenHandler {
        public void a(Context context, com.ss.android.a.a.b.c model, com.ss.android.a.a.b.a_2 controller,
                      com.ss.android.a.a.b.b status, String packageName) {
            com.ss.android.downloadlib.e.a_2.a().a("open_app", model, status);
        }
    }
}
