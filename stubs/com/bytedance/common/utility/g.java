// Stand-in for the vendor utility library's string helper (com.bytedance.common.utility, obfuscated g).
package com.bytedance.common.utility;

import android.text.TextUtils;

public final class g {
    private g() {
    }

    public static boolean a(String s) {
        return TextUtils.isEmpty(s);
    }
}
