/*
 * Holds install facts for the app: two text values, the APK file's modification time in seconds, a
 * version number parsed from the APK path, and the median modification time of a few entries in a
 * fixed directory, plus an enabled flag. One process-wide instance is created lazily through
 * double-checked locking and keeps only a weak reference to the application context, so each
 * method that needs the context returns early once it is gone. start launches an InstallInfoTask
 * on a worker at most once; loadApkInfo, loadDirTime and logTextTwo fill in or pass on the values.
 * fromJson and toJson convert the fields, with -1 meaning unset, and save and load round-trip them
 * with the enabled flag through SharedPreferences.
 */
package com.ss.android.common.applog;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import com.game.matrix_moneyball.StringDecoder;

public class InstallInfoManager {
    /**
     * DebugLogWriter reads this once, at its class initialization, to decide whether it writes at
     * all.
     */
    public static boolean logEnabled = true;
    /**
     * volatile so the unlocked first check in getInstance never sees a partly constructed
     * instance.
     */
    private static volatile InstallInfoManager instance;

    private String textOne = "";
    private String textTwo = "";
    /**
     * Seconds; -1 means unknown, and toJson then leaves the key out.
     */
    private long apkModifiedSec = -1;
    /**
     * Parsed from the APK path by loadApkInfo; -1 when the pattern does not match.
     */
    private int versionCode = -1;
    /**
     * Median, in seconds, of up to five directory entries' modification times; -1 until
     * loadDirTime succeeds.
     */
    private long dirTimeSec = -1; //履历文件时间单位：秒
    /**
     * Stored by save under its own key, not through toJson.
     */
    private boolean enabled = false;//初始为false
    private boolean flagged = false;
    private WeakReference<Context> contextRef;

    private InstallInfoManager(Context context) {
        // Holding the application context weakly keeps the singleton from pinning an Activity in
        // memory.
        contextRef = new WeakReference<>(context.getApplicationContext());//取ApplicationContext
    }

    /**
     * Only the first call uses the context argument; later calls return the existing instance and
     * ignore it.
     */
    public static InstallInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (InstallInfoManager.class) {
                if (instance == null) {
                    instance = new InstallInfoManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * Absent keys fall back to "" or -1, so a field missing from the JSON is reset to unset rather
     * than kept.
     */
    public void fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        try {
            textOne = jsonObj.optString(StringDecoder.decode(""), "");
            textTwo = jsonObj.optString(StringDecoder.decode(""), "");
            apkModifiedSec = jsonObj.optLong(StringDecoder.decode(""), -1);
            versionCode = jsonObj.optInt(StringDecoder.decode(""), -1);
            dirTimeSec = jsonObj.optLong(StringDecoder.decode(""), -1);
        } catch (Exception e) {
        }

    }

    public JSONObject toJson() {
        boolean emptyOne = com.bytedance.common.utility.g.a(textOne);
        boolean emptyTwo = com.bytedance.common.utility.g.a(textTwo);
        // Returns null when every field is unset (both texts pass the g.a check and all numbers
        // are -1); enabled is never part of this JSON.
        if (emptyOne && emptyTwo && apkModifiedSec == -1 && versionCode == -1 && dirTimeSec == -1) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        try {

            // Only set fields are written, so fromJson on this output restores the same values and
            // resets the rest.
            if (!com.bytedance.common.utility.g.a(textOne)) {
                jsonObj.put(StringDecoder.decode(""), textOne);
            }
            if (!com.bytedance.common.utility.g.a(textTwo)) {
                jsonObj.put(StringDecoder.decode(""), textTwo);
            }
            if (apkModifiedSec != -1) {
                jsonObj.put(StringDecoder.decode(""), apkModifiedSec);
            }
            if (versionCode != -1) {
                jsonObj.put(StringDecoder.decode(""), versionCode);
            }
            if (dirTimeSec != -1) {
                jsonObj.put(StringDecoder.decode(""), dirTimeSec);
            }
        } catch (Exception e) {
        }

        return jsonObj;
    }

    /**
     * Returns null when textTwo passes the g.a check, otherwise an object holding only that one
     * key.
     */
    public JSONObject toJsonTextTwo() {
        boolean emptyTwo = com.bytedance.common.utility.g.a(textTwo);
        if (emptyTwo) {
            return null;
        }
        JSONObject jsonObj = new JSONObject();
        try {
            if (!com.bytedance.common.utility.g.a(textTwo)) {
                jsonObj.put(StringDecoder.decode(""), textTwo);
            }

        } catch (Exception e) {
        }

        return jsonObj;
    }


    /**
     * 是否回传数据，默认不回传
     */
    public boolean isEnabled() {
        return enabled;
    }


    /**
     * 设置是否回传，并保存
     *
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Each change is persisted at once, together with the current fields.
        save();
    }

    /**
     * 仅放内存中，不写入文件
     */
    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        // Unlike setEnabled, this does not call save.
        this.flagged = flagged;
    }


    public boolean hasTimes() {
        // True only when both timestamps are loaded; versionCode does not count.
        return apkModifiedSec != -1 && dirTimeSec != -1;
    }


    /**
     * Lets only the first start call that finds the context alive launch the task.
     */
    AtomicBoolean started = new AtomicBoolean(false);//保证执行一次

    public void start() {

        if (contextRef.get() == null) {
            return;
        }
        // The context check comes first, so a call made after the context is gone does not use up
        // the single start.
        if (started.compareAndSet(false, true) == false) {
            return;
        }
        InstallInfoTask task = new InstallInfoTask(this);
        com.bytedance.common.utility.b.b worker = new com.bytedance.common.utility.b.b(task, StringDecoder.decode(""), true);
        worker.a();

    }


    /**
     * Changes no state: when a_2.a() is true it passes decoded messages to a_2.b, the second with
     * textTwo appended, and it stops before that second message if textTwo passes the g.a check.
     */
    final void logTextTwo() {
        if (com.bytedance.common.utility.a_2.a() == true) {
            com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        boolean emptyTwo = com.bytedance.common.utility.g.a(textTwo);
        if (emptyTwo == true) {
            return;
        }

        if (com.bytedance.common.utility.a_2.a() == true) {
            com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode("") + textTwo);
        }

    }

    final void loadApkInfo() {//load apk path modified time versionCode
        if (com.bytedance.common.utility.a_2.a() == true) {
            com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode(""));
        }

        if (contextRef.get() == null) {
            return;
        }

        String apkPath = null;
        try {
            apkPath = contextRef.get().getPackageManager().getApplicationInfo(
                    contextRef.get().getPackageName(),
                    0).publicSourceDir;
            // fileModifiedMs returns -1 for a missing file, and -1 / 1000 is 0 in integer
            // division, so a missing APK gives 0 here rather than -1.
            apkModifiedSec = fileModifiedMs(apkPath) / 1000;

            if (com.bytedance.common.utility.a_2.a() == true) {
                com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode("") + apkModifiedSec);
            }
        } catch (Exception e) {
        }

        // apkPath is still null when the package lookup threw or publicSourceDir was null.
        if (apkPath == null) {
            return;
        }
        try {
            apkPath = apkPath.trim();
            Pattern p = Pattern.compile(StringDecoder.decode(""));
            Matcher m = p.matcher(apkPath);
            if (m.find()) {
                // Group 2 of the decoded pattern is parsed as an int; if parsing throws, the catch
                // leaves versionCode as it was.
                String versionText = m.group(2);
                versionCode = Integer.parseInt(versionText);
            } else {
                versionCode = -1;
            }

            if (com.bytedance.common.utility.a_2.a() == true) {
                com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode("") + versionCode);
            }


        } catch (Exception e) {
        }

    }

    final void loadDirTime() {
        if (com.bytedance.common.utility.a_2.a() == true) {
            com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        try {
            File dir = new File(StringDecoder.decode(""));
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                List<Long> descSecList = new ArrayList<Long>();
                int max = 5;
                int i = 0;
                // Takes the first five existing entries in listFiles order, not a chosen subset;
                // exists() skips entries that vanished after listing.
                for (File f : files) {
                    if (f.exists()
                            && i < max
                            ) {
                        descSecList.add(f.lastModified() / 1000);
                        i++;
                    }
                }
                Collections.sort(descSecList);
                // size / 2 picks the upper middle: sorted [10,20,30,40,50] gives index 2, value
                // 30; [10,20,30,40] also gives 30. With no entries, get(0) throws and dirTimeSec
                // stays unchanged.
                int midpos = descSecList.size() / 2;
                long medianSec = descSecList.get(midpos);
                dirTimeSec = medianSec;

                if (com.bytedance.common.utility.a_2.a() == true) {
                    com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode("") + medianSec);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns milliseconds, or -1 when g.a(path) is true, the file does not exist, or the lookup
     * throws.
     */
    private static long fileModifiedMs(String path) {
        if (com.bytedance.common.utility.g.a(path)) {
            return -1;
        }
        long time = -1;
        try {
            File f = new File(path);
            if (f.exists()) {
                time = f.lastModified();
            }
        } catch (Exception e) {
        }
        return time;
    }


    /**
     * 保存到SharedPreferences
     */
    public void save() {
        if (contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        // The private constructor means the singleton is this same object, so toJson reflects the
        // current fields.
        JSONObject json = InstallInfoManager.getInstance(context).toJson();
        if (json == null) {
            // An all-unset state still gets an object, so the enabled flag is stored anyway.
            json = new JSONObject();
        }
        try {
            if (com.bytedance.common.utility.a_2.a() == true) {
                com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode("") + json);
            }

            synchronized (StringDecoder.decode("")) {
                // enabled goes in under its own key beside the toJson fields, and the whole object
                // is then stored as one string.
                json.put(StringDecoder.decode(""), enabled);
                SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putString(StringDecoder.decode(""), json.toString());
                com.bytedance.common.utility.c.a_2.a(edit);
            }

        } catch (Exception ex) {

        }

    }

    public void load() {
        if (contextRef.get() == null) {
            return;
        }
        Context context = contextRef.get();
        try {
            synchronized (StringDecoder.decode("")) {
                SharedPreferences prefs = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
                // With no saved entry the default "" makes new JSONObject throw, so the fields and
                // enabled keep their current values.
                String saved = prefs.getString(StringDecoder.decode(""), "");
                JSONObject json = new JSONObject(saved);

                // fromJson runs before enabled is read; keys missing from the saved JSON reset
                // those fields to unset.
                InstallInfoManager.getInstance(context).fromJson(json);
                if (com.bytedance.common.utility.a_2.a() == true) {
                    com.bytedance.common.utility.a_2.b(StringDecoder.decode(""), StringDecoder.decode("") + json);
                }
                enabled = json.optBoolean(StringDecoder.decode(""), false);
            }
        } catch (Exception ex) {

        }
    }


}
