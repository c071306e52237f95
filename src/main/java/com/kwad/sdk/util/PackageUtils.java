/*
 * Tracks whether an installed app still matches an APK recorded earlier, and launches or installs
 * apps. cachePackageSignature stores a file's length and its FileUtils.md5Hex digest in SpUtils,
 * keyed by package name. checkPackageState later compares those stored values with the installed
 * APK at publicSourceDir, so it can report 2 only after the cache was written for that package.
 * launchApp and installApk start activities and swallow any exception.
 */
package com.kwad.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.game.matrix_moneyball.StringDecoder;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.core.fragment.FileProvider;
import com.kwad.sdk.core.log.Logger;

import java.io.File;
import java.util.List;

public class PackageUtils {

    /**
     * 根据包名获取对应应用的安装状态
     *
     * @param packageName 包名
     * @return 0:未安装或安装信息获取失败 1:安装包损坏 2:已正常安装
     */
    public static int checkPackageState(String packageName) {
        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return 0;
        }

        // Both values are keyed by package name; a size of 0 or less or an empty digest means
        // nothing was cached, which gives state 0.
        long originSize = SpUtils.getLongValue(context, packageName);
        String originMd5 = SpUtils.getString2(context, packageName);
        if (TextUtils.isEmpty(originMd5) || originSize <= 0) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }

        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        PackageInfo packageInfo;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that maps to 0.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logThrowable(e);
            return 0;
        }
        // Missing application info or an empty source path also counts as state 0.
        if (TextUtils.isEmpty(packageName) || packageInfo == null || packageInfo.applicationInfo == null ||
                TextUtils.isEmpty(packageInfo.applicationInfo.publicSourceDir)) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }

        File apkFile = new File(packageInfo.applicationInfo.publicSourceDir);
        if (!apkFile.exists()) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }

        long currentSize = apkFile.length();
        // Size is compared first so a mismatch skips hashing; for example, a cached 1048576 bytes
        // against a current 1048000 returns 1 immediately.
        if (originSize != currentSize) {
            return 1;
        }

        if (TextUtils.isEmpty(originMd5)) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }

        // Equal sizes require hashing the whole APK; an empty result means hashing failed, which
        // gives 0 and not 1.
        String currentMd5 = FileUtils.md5Hex(apkFile);
        if (TextUtils.isEmpty(currentMd5)) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return 0;
        }

        // The comparison ignores case, so upper- and lowercase hex of the same digest still match;
        // a match gives 2 and a mismatch gives 1.
        return originMd5.equalsIgnoreCase(currentMd5) ? 2 : 1;
    }

    /**
     * 根据APK文件路径, 缓存APK文件的大小和摘要
     *
     * @param filePath     文件路径
     * @param packageName  包名
     */
    public static void cachePackageSignature(String filePath, String packageName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(packageName)) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            return;
        }

        Context context = KsAdSDKImpl.get().getContext();
        if (context == null) {
            return;
        }

        // The size is written before hashing, so if md5Hex throws, the size is saved and the
        // digest write is skipped.
        SpUtils.putLongValue(context, packageName, file.length());
        try {
            SpUtils.putString2(context, packageName, FileUtils.md5Hex(file));
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Any exception, including NameNotFoundException, reads as not installed.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageInfo != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void launchApp(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            // A null intent, as for a package with no launcher activity, ends the call quietly.
            if (intent == null) {
                return;
            }
            // NEW_TASK lets a non-Activity context start the activity; CLEAR_TOP and
            // RESET_TASK_IF_NEEDED bring an existing task of that app to the front.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }

    public static void installApk(Context context, String filePath) {
        if (context == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        try {
            File apkFile = new File(filePath);
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                    Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uriForAPK;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uriForAPK = FileProvider.getUriForFile(context,
                        context.getPackageName() + StringDecoder.decode(""), apkFile);
            } else {
                uriForAPK = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(uriForAPK, StringDecoder.decode(""));
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // Each activity that can handle the intent is granted read and write access to the URI
            // one by one.
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uriForAPK,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            // Every failure is swallowed, including the case where no activity handles the intent.
            context.startActivity(intent);
        } catch (Exception e) {
            // ignore
        }
    }

}
