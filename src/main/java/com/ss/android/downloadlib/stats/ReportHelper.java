/*
 * Builds and sends a signed report about one download. The request map carries the device id, a
 * millisecond timestamp, a signature over both, and a JSON string that describes the ad and the
 * download. reportEvent returns without sending when the info, the event sender or the settings
 * key is missing, and any exception while building the map drops the report silently. The send
 * itself runs on a background thread from ThreadPoolManager.
 */
package com.ss.android.downloadlib.stats;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.game.matrix_moneyball.StringDecoder;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.core.DownloadContext;
import com.ss.android.downloadlib.util.UiUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportHelper {

    public static void reportEvent(final DownloadInfo info, final long adId, final String event1, final String event2) {
        if (info == null) {
            return;
        }
        if (DownloadContext.getEventSender() == null) {
            return;
        }
        // The signing key is read from settings; with no key configured nothing is sent.
        final String signKey = DownloadContext.getSettings().optString(StringDecoder.decode(""));
        if (TextUtils.isEmpty(signKey)) {
            return;
        }
        try {
            final Map<String, String> map = new HashMap<>();
            final String deviceId = DownloadContext.getDeviceInfo().deviceId;
            map.put(StringDecoder.decode(""), deviceId);
            final String timestamp = String.valueOf(System.currentTimeMillis());
            map.put(StringDecoder.decode(""), timestamp);
            // The same timestamp string goes into both the map and the signature, so the two
            // always match.
            final String sig = encryptSign(deviceId, timestamp, signKey);
            map.put(StringDecoder.decode(""), sig);
            final JSONObject adObj = new JSONObject();
            adObj.put(StringDecoder.decode(""), adId);
            adObj.put(StringDecoder.decode(""), event1);
            adObj.put(StringDecoder.decode(""), info.getUrl());
            final JSONObject extraObj = new JSONObject();
            extraObj.put(StringDecoder.decode(""), info.getName());
            extraObj.put(StringDecoder.decode(""), event2);
            extraObj.put(StringDecoder.decode(""), info.getTotalBytes());
            // Only the first header whose name matches is copied; any later header with the same
            // name is ignored.
            final List<HttpHeader> headerList = info.getExtraHeaders();
            if (headerList != null && !headerList.isEmpty()) {
                for (HttpHeader header : headerList) {
                    if (TextUtils.equals(header.getName(), StringDecoder.decode(""))) {
                        extraObj.put(StringDecoder.decode(""), header.getValue());
                        break;
                    }
                }
            }
            // The extra object is stored as a JSON string inside adObj, not as a nested object.
            adObj.put(StringDecoder.decode(""), extraObj.toString());
            map.put(StringDecoder.decode(""), adObj.toString());
            // The map is complete before the task is queued, and the task only reads it.
            ThreadPoolManager.getInstance().executeBackground(new Runnable() {
                @Override
                public void run() {
                    DownloadContext.getEventSender().sendEvent(StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            map, null);
                }
            });
        } catch (Exception e) {

        }
    }

    // Signs the device id and timestamp with the configured key, Base64 encoded.
    private static String encryptSign(final String deviceId, final String timestamp, @NonNull String aesKey) {
        // getBytes here and on the key uses the platform default charset. The result of
        // UiUtils.encrypt is Base64-encoded with NO_WRAP, so it has no line breaks.
        final String str = deviceId + StringDecoder.decode("") + timestamp;
        try {
            return Base64.encodeToString(UiUtils.encrypt(str.getBytes(), aesKey.getBytes(),
                    StringDecoder.decode("")), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            // An empty signature is returned instead of an exception, so reportEvent still sends
            // the report with an empty signature.
            return "";
        }
    }
}
