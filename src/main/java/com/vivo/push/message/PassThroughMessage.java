/*
 * A token message with code 3 that carries an UnvarnishedMessage serialized with unpackToJson.
 * Decoding rebuilds the message from the JSON and sets its id from the decoded timestamp.
 */
package com.vivo.push.message;

import android.text.TextUtils;

import com.game.matrix_moneyball.StringDecoder;
import com.vivo.push.model.UnvarnishedMessage;

public final class PassThroughMessage extends BaseTokenMessage {
    protected UnvarnishedMessage message;

    public PassThroughMessage() {
        super(3);
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
        super.encode(bundle);
        // message must be non-null before encode is called, set either through the protected field
        // or by an earlier decode; otherwise this dereference throws.
        bundle.putString(StringDecoder.decode(""), this.message.unpackToJson());
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
        super.decode(bundle);
        String json = bundle.getString(StringDecoder.decode(""));
        // With an empty or missing JSON string, message keeps its earlier value, so getJson and
        // getMessage may return null.
        if (!TextUtils.isEmpty(json)) {
            this.message = new UnvarnishedMessage(json);
            this.message.setMsgId(getTimestamp());
        }
    }

    public final String getJson() {
        if (this.message == null) {
            return null;
        }
        return this.message.unpackToJson();
    }

    public final UnvarnishedMessage getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
