// Stand-in for the vivo push SDK's NotificationJsonUtil: a notification item to JSON and back.
package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class NotificationJsonUtil {
    private NotificationJsonUtil() {
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            return new JSONObject().put("title", item.getTitle()).put("content", item.getContent())
                    .put("msgId", item.getMsgId()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            InsideNotificationItem item = new InsideNotificationItem(o.optString("title", null), o.optString("content", null));
            item.setMsgId(o.optLong("msgId"));
            return item;
        } catch (JSONException e) {
            return null;
        }
    }
}
