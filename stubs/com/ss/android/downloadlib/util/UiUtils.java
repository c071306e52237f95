// Stand-in for the download SDK's UiUtils: closing the delegate activity, the missing-ad event, icons from local
// files, and AES encryption with the given transformation.
package com.ss.android.downloadlib.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.ss.android.downloadlib.core.DownloadContext;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class UiUtils {
    private UiUtils() {
    }

    public static void closeActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void recordEvent() {
        DownloadContext.getEventSender().sendEvent("download_dialog", "ad_missing", new HashMap<>(), null);
    }

    public static Drawable loadIcon(Context context, String url) {
        return TextUtils.isEmpty(url) ? null : Drawable.createFromPath(url);
    }

    public static byte[] encrypt(byte[] data, byte[] key, String transformation) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
