/*
 * Writes debug log text into separate files in the app's external cache directory and appends
 * timestamp lines to one fixed file there, keeping the number of matching log files bounded. Both
 * write paths stop early unless the static enabled flag and a_2.a() are true. After each write,
 * writeLog raises the shared fileCount, then trimCache lazily scans the directory through
 * listLogFiles and deletes files from the front of the cachedFiles queue while the count is above
 * 500. fileCount and cachedFiles are static and are changed under the class lock.
 */
package com.ss.android.common.applog;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.regex.Pattern;

import com.game.matrix_moneyball.StringDecoder;

/**
 * 日志文件写入和删除，仅限于调试用
 */
public class DebugLogWriter {

    /**
     * Copied once when the class initializes, so later changes to InstallInfoManager.logEnabled
     * have no effect here.
     */
    private static boolean enabled = InstallInfoManager.logEnabled;

    /**
     * 写文件
     *
     * @param context
     * @param logTime 用于文件名唯一
     * @param log
     */
    public static void writeLog(Context context, long logTime, String log) {
        if (!enabled) {
            return;
        }

        if (!com.bytedance.common.utility.a_2.a()) {
            return;
        }
        // Needs a positive logTime and a non-empty log in which the decoded marker appears at an
        // index above 0; a log that starts with the marker or lacks it is skipped.
        if (context == null || logTime <= 0 || log == null || log.length() <= 0 || log.indexOf(StringDecoder.decode("")) <= 0) {
            return;
        }

        FileOutputStream fos = null;
        try {
            File cacheDir = context.getExternalCacheDir();
            // The name puts logTime between a decoded prefix and suffix, and the stream is not
            // opened in append mode, so a second write with the same logTime replaces that file's
            // contents.
            File logFile = new File(cacheDir, StringDecoder.decode("") + logTime + StringDecoder.decode(""));
            fos = new FileOutputStream(logFile);
            fos.write(log.getBytes());
            fos.close();
            // With fos nulled after the explicit close, closeQuietly in finally only acts when a
            // write or close threw first.
            fos = null;
            synchronized (DebugLogWriter.class) {
                // A negative count means the directory has not been scanned yet; leaving it at -1
                // lets trimCache's initCache count this new file along with the rest.
                if (fileCount >= 0) {
                    fileCount++;
                }
            }
        } catch (Throwable t) {
        } finally {
            closeQuietly(fos);
        }

        // Runs even when the write threw, so the count is still checked against the limit.
        trimCache(context);
        int cacheFileListSize = -1;
        if (cachedFiles != null) {
            cacheFileListSize = cachedFiles.size();
        }
        // Passes fileCount and the queue size to a_2.b, using -1 for the size when no queue
        // exists.
        com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode("") + fileCount + StringDecoder.decode("") + cacheFileListSize);
    }

    /**
     * 追加时间戳
     *
     * @param logTime 写在时间戳前
     */
    public static void appendTimestamp(Context context, long logTime) {
        if (!enabled) {
            return;
        }
        if (!com.bytedance.common.utility.a_2.a()) {
            return;
        }
        if (context == null || logTime <= 0) {
            return;
        }
        OutputStream os = null;
        try {
            File cacheDir = context.getExternalCacheDir();
            File counterFile = new File(cacheDir, StringDecoder.decode(""));
            os = new FileOutputStream(counterFile, true);
            // In append mode each call adds one line: logTime followed directly by Date.toString()
            // of the current time, with no separator.
            os.write(String.valueOf(logTime + new Date().toString() + "\n").getBytes());
        } catch (Throwable e) {

        } finally {
            closeQuietly(os);
        }
    }

    /**
     * Swallows any Throwable from close, so cleanup never replaces the result of the write.
     */
    private static void closeQuietly(final Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (final Throwable e) {
            }
        }
    }



    /**
     * 用于控制单目录下文件数量的计数器
     */
    private static int fileCount = -1;

    /**
     * Files in LogFileComparator order, deleted from the front; null until initCache finds at
     * least 500 files, and set back to null once drained.
     */
    private static LinkedList<File> cachedFiles;

    /**
     * Example: with fileCount at 510 and a filled queue, the loop deletes the first 10 queued
     * files and stops at 500; at 499 it returns without deleting anything.
     */
    private static synchronized void trimCache(Context context) {
        try {
            if (fileCount < 0) {
                initCache(context);
            }
            if (fileCount < 500) {
                return;
            }
            if (cachedFiles == null) {
                initCache(context);
            }
            if (cachedFiles == null) {
                return;
            }
            while (fileCount > 500 && cachedFiles.size() > 0) {
                cachedFiles.removeFirst().delete();
                fileCount--;
            }
            if (fileCount < 0) {
                fileCount = -1;
            }
            // Dropping the empty queue makes the next over-limit call rescan the directory through
            // initCache.
            if (cachedFiles.isEmpty()) {
                cachedFiles = null;
            }
        } catch (final Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化时统计文件数量，不少于500个时取排序后的前100个文件待删除
     */
    private static void initCache(Context context) {
        File[] mFiles = listLogFiles(context.getExternalCacheDir());
        fileCount = mFiles.length;
        if (mFiles.length >= 500) {
            cachedFiles = new LinkedList<File>();
            // Queues at most the first 100 sorted files: with 650 files, trimCache deletes 100 and
            // reaches 550, and a later over-limit call rescans for more.
            int length = mFiles.length > 100 ? 100 : mFiles.length;
            cachedFiles.addAll(Arrays.asList(mFiles).subList(0, length));
        }
    }

    private static File[] listLogFiles(final File f) {
        final Pattern p = Pattern.compile(StringDecoder.decode(""));
        final LogFileFilter fileFilter = new LogFileFilter(p);
        final File[] files = f.listFiles(fileFilter);
        // listFiles returns null for a missing or unreadable directory; that case and a scan with
        // no matches both give an empty array.
        if (files == null || files.length <= 0) {
            return new File[0];
        }
        Arrays.sort(files, new LogFileComparator());
        return files;
    }


}
