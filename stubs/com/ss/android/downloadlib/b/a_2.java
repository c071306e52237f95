// Stand-in for the download SDK's market opener (obfuscated b.a): opens the ad's app by its package.
package com.ss.android.downloadlib.b;

import com.ss.android.downloadlib.a.b.e;
import com.ss.android.downloadlib.a.j;

public final class a_2 {
    private a_2() {
    }

    public static boolean a(com.ss.android.downloadlib.a.b.d.a_2 params) {
        return com.ss.android.downloadlib.f.f.a(j.a(), params.b.v()).a() == e.OPENED;
    }
}
