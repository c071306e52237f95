/*
 * Finds the app's external-storage folders and checks whether that storage is mounted.
 */
package com.daltedex.smartdialer.utils;

import android.os.Environment;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

/** The app's folders on external storage, under its sdDirName. */
public class ExternalStorage {

    public static boolean isSdcardEnable() {
        // A read-only mount reports a different state, so it counts as not enabled here.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's folder of that name, made when missing; null when it can't be made. */
    public static File getDirectory(String name) {
        File dir = new File(new File(Environment.getExternalStorageDirectory(), BaseUtil.getBasePackageInfo().sdDirName), name);
        // If a plain file already sits at that path, mkdirs fails and the result is null.
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }
}
