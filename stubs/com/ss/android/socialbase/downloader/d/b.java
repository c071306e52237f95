// Stand-in for the downloader SDK's monitor-event listener (obfuscated d.b).
package com.ss.android.socialbase.downloader.d;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public interface b {
    void a(DownloadInfo info, String event, JSONObject extra);
}
