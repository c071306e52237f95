/*
 * A token message with code 4 that carries an InsideNotificationItem as JSON. Encoding serializes
 * the item through NotificationJsonUtil and caches the string. Decoding reads the string, parses
 * it back and stamps the item with the decoded timestamp.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import com.game.matrix_moneyball.StringDecoder;
import com.vivo.push.model.InsideNotificationItem;

public final class NotificationContentMessage extends BaseTokenMessage {
    protected InsideNotificationItem item;
    private String json;

    public NotificationContentMessage() {
        super(4);
    }

    public final InsideNotificationItem getItem() {
        return this.item;
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
        super.encode(bundle);
        // The JSON is rebuilt from item on every encode and kept in json, so getJson can return it
        // later without serializing again.
        this.json = com.vivo.push.util.NotificationJsonUtil.toJson(this.item);
        bundle.putString(StringDecoder.decode(""), this.json);
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
        super.decode(bundle);
        this.json = bundle.getString(StringDecoder.decode(""));
        if (!TextUtils.isEmpty(this.json)) {
            this.item = com.vivo.push.util.NotificationJsonUtil.fromJson(this.json);
            if (this.item != null) {
                // The item's message id comes from the token timestamp, which is why super.decode
                // has to run first.
                this.item.setMsgId(getTimestamp());
            }
        }
    }

    /**
     * get the notification item as JSON
     * @return string
     */
    public final String getJson() {
        // Prefers the cached string; when that is empty it serializes the current item, or returns
        // null if there is no item.
        if (TextUtils.isEmpty(this.json)) {
            if (this.item == null) {
                return null;
            }
            return com.vivo.push.util.NotificationJsonUtil.toJson(this.item);
        }
        return this.json;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
