/*
 * A PushCommand with code 5 that carries a title, a message id and an InsideNotificationItem. The
 * full constructor fills all three for sending, and the no-arg constructor leaves them for decode
 * to fill. The item travels as JSON built by NotificationJsonUtil, and after decoding it receives
 * the decoded message id.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import com.game.matrix_moneyball.StringDecoder;
import com.vivo.push.PushCommand;
import com.vivo.push.model.InsideNotificationItem;

public final class NotificationMessage extends PushCommand {
    private long msgId;
    private String title;
    private InsideNotificationItem item;

    public NotificationMessage(String title, long msgId, InsideNotificationItem item) {
        super(5);
        this.title = title;
        this.msgId = msgId;
        this.item = item;
    }

    public NotificationMessage() {
        super(5);
    }

    public final String getTitle() {
        return this.title;
    }

    public final long getMsgId() {
        return this.msgId;
    }

    public final InsideNotificationItem getItem() {
        return this.item;
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
        bundle.putString(StringDecoder.decode(""), this.title);
        bundle.putLong(StringDecoder.decode(""), this.msgId);
        bundle.putString(StringDecoder.decode(""), com.vivo.push.util.NotificationJsonUtil.toJson(this.item));
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
        String json;
        this.title = bundle.getString(StringDecoder.decode(""));
        // A missing id becomes -1, and that value is then copied into the item.
        this.msgId = bundle.getLong(StringDecoder.decode(""), -1L);
        json = bundle.getString(StringDecoder.decode(""));
        // An empty or missing JSON string leaves item unchanged, which is null for a message built
        // with the no-arg constructor; any non-null item still gets the decoded id.
        if (!TextUtils.isEmpty(json)) {
            this.item = com.vivo.push.util.NotificationJsonUtil.fromJson(json);
        }
        if (this.item != null) {
            this.item.setMsgId(this.msgId);
        }
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
