// Stand-in for the download SDK's deep link helpers (obfuscated b.b): a link with a scheme is valid; its "id" query
// parameter names the app's package.
package com.ss.android.downloadlib.b;

import android.net.Uri;
import android.text.TextUtils;

public final class b {
    private b() {
    }

    public static boolean a(Uri uri) {
        return uri != null && !TextUtils.isEmpty(uri.getScheme());
    }

    public static String b(Uri uri) {
        return uri.isHierarchical() ? uri.getQueryParameter("id") : null;
    }
}
