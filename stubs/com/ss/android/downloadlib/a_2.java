// Stand-in for the download SDK's download status reporter (obfuscated a): finish and status events of an ad's
// download, and the download fields added to an event's extra.
package com.ss.android.downloadlib;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    public static JSONObject progress(DownloadInfo info) {
        JSONObject extra = new JSONObject();
        a(extra, info, false);
        return extra;
    }

    public static void a(JSONObject extra, DownloadInfo info, boolean withName) {
        try {
            extra.put("download_id", info.g()).put("cur_bytes", info.getCurBytes())
                    .put("total_bytes", info.getTotalBytes());
            if (withName) {
                extra.put("name", info.getName());
            }
        } catch (JSONException ignored) {
        }
    }

    public static void a(DownloadInfo info, com.ss.android.downloadad.a.b.a_2 record) {
        record.f(System.currentTimeMillis());
        com.ss.android.downloadlib.e.a_2.a().a("download_finish", progress(info), record);
    }

    public void a(DownloadInfo info, com.ss.android.downloadad.a.b.a_2 record, int status) {
        JSONObject extra = progress(info);
        try {
            extra.put("status", status);
        } catch (JSONException ignored) {
        }
        com.ss.android.downloadlib.e.a_2.a().a("download_status", extra, record);
    }
}
