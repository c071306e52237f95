/*
 * Checks a permission against the application context, so no activity is needed; true only for
 * PERMISSION_GRANTED.
 */
package com.tool.account;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.daltedex.dialer.base.baseutil.BaseUtil;

class PermissionUtil {

    static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(BaseUtil.getAppContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
