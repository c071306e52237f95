// Stand-in for the vivo push SDK's UnvarnishedMessage: a pass-through message kept as its JSON object.
package com.vivo.push.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UnvarnishedMessage {
    private JSONObject json;

    public UnvarnishedMessage(String json) {
        try {
            this.json = new JSONObject(json);
        } catch (JSONException e) {
            this.json = new JSONObject();
        }
    }

    public void setMsgId(long msgId) {
        try {
            json.put("msgId", msgId);
        } catch (JSONException ignored) {
        }
    }

    public String unpackToJson() {
        return json.toString();
    }
}
