// Stand-in for the download-ad SDK's ad download handler interface (obfuscated downloadad.a.b).
package com.ss.android.downloadad.a;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

import com.ss.android.a.a.b.a_2;
import com.ss.android.a.a.b.b;
import com.ss.android.a.a.b.c;
import com.ss.android.a.a.b.d;

public interface b_2 {
    Dialog a(Context context, String url, boolean canShowNotification, c model, b status, a_2 controller,
             d dismissListener, int operationType);

    boolean a(Context context, long adId, String url, d listener, int scene);

    boolean a(Context context, Uri deepLink, c model, b status, a_2 controller);
}
