/*
 * Forwards download events to com.ss.android.downloadlib.e.a_2, but only for downloads that have
 * an ad record. For one event name, the extra JSON is first rebuilt and given more fields.
 */
package com.ss.android.downloadlib;

import com.game.matrix_moneyball.StringDecoder;
import com.ss.android.downloadlib.a.b.d;
import com.ss.android.downloadlib.f.i;
import com.ss.android.socialbase.downloader.d.b;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;

public class DownloadExtraListener implements b {
    @Override
    public void a(DownloadInfo downloadInfo, String event, JSONObject extra) {
        // A download with no ad record produces no report at all.
        com.ss.android.downloadad.a.b.a_2 model = d.a().a(downloadInfo);
        if (model == null) {
            return;
        }
        if (StringDecoder.decode("").equals(event)) {
            extra = i.a(extra);
            a_2.a(extra, downloadInfo, false);
            // If C() is null or not valid JSON, the exception is swallowed, and the event is still
            // reported with the fields added before the failure.
            try {
                String riverExtra = downloadInfo.C();
                JSONObject jsonObject = new JSONObject(riverExtra);

                long firstQid = i.a(jsonObject, StringDecoder.decode(""));
                extra.put(StringDecoder.decode(""), firstQid);
            } catch (Exception e) {
            }
        }
        com.ss.android.downloadlib.e.a_2.a().a(event, extra, model);
    }
}
