// Stand-in for the vendor utility library's preference helper (com.bytedance.common.utility.c, obfuscated a).
package com.bytedance.common.utility.c;

import android.content.SharedPreferences;

public final class a_2 {
    private a_2() {
    }

    public static void a(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
