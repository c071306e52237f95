/*
 * A token message with code 20 that adds a message id and an int status after the BaseTokenMessage
 * fields. The id starts at -1, which getMsgIdText treats as absent.
 */
package com.vivo.push.message;

import com.game.matrix_moneyball.StringDecoder;

public final class MsgIdMessage extends BaseTokenMessage {
    private long msgId = -1;
    private int status;

    public MsgIdMessage() {
        super(20);
    }

    public final long getMsgId() {
        return this.msgId;
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
        super.encode(bundle);
        bundle.putLong(StringDecoder.decode(""), this.msgId);
        bundle.putInt(StringDecoder.decode(""), this.status);
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
        super.decode(bundle);
        // Passing the current msgId as the default keeps -1 when the key is missing.
        this.msgId = bundle.getLong(StringDecoder.decode(""), this.msgId);
        this.status = bundle.getInt(StringDecoder.decode(""), 0);
    }

    public final String getMsgIdText() {
        // For example, an id of 42 gives "42", while -1 gives null.
        if (this.msgId != -1) {
            return String.valueOf(this.msgId);
        }
        return null;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
