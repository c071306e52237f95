// Stand-in for the download SDK's app opener (obfuscated f.f): opens an installed app by its package.
package com.ss.android.downloadlib.f;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.downloadlib.a.b.e;

public final class f {
    private f() {
    }

    public static e a(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new e(e.FAILED, "no package");
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return new e(e.FAILED, "not installed: " + packageName);
        }
        try {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            return new e(e.OPENED, null);
        } catch (Exception ex) {
            return new e(e.FAILED, String.valueOf(ex));
        }
    }
}
