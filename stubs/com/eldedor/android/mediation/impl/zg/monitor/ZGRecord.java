// Stand-in for the ZG install monitor's record of one promoted app (see ZGSDK).
package com.eldedor.android.mediation.impl.zg.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

public class ZGRecord {
    private final Context mContext;
    private final String mPackageName;

    ZGRecord(Context context, String packageName) {
        mContext = context;
        mPackageName = packageName;
    }

    public boolean isInstalled() {
        try {
            mContext.getPackageManager().getPackageInfo(mPackageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
