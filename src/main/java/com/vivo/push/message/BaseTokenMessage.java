/*
 * Abstract base that adds a token and a timestamp after the label and level of BaseMessage.
 * Subclasses call getTimestamp after super.decode, so these fields must be decoded before the
 * subclass reads its own keys.
 */
package com.vivo.push.message;

import com.game.matrix_moneyball.StringDecoder;

public abstract class BaseTokenMessage extends BaseMessage {
    private String token;
    private long timestamp;

    public BaseTokenMessage(int code) {
        super(code);
    }


    /**
     * get Timestamp
     * @return long
     */
    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * get token
     * @return string
     */
    public final String getToken() {
        return this.token;
    }

    @Override
    protected void encode(com.vivo.push.BundleWrapper bundle) {
        super.encode(bundle);
        bundle.putString(StringDecoder.decode(""), this.token);
        bundle.putLong(StringDecoder.decode(""), this.timestamp);
    }

    @Override
    protected void decode(com.vivo.push.BundleWrapper bundle) {
        super.decode(bundle);
        this.token = bundle.getString(StringDecoder.decode(""));
        // A missing key gives -1 rather than the previous field value, so a decoded message
        // without a timestamp reports -1.
        this.timestamp = bundle.getLong(StringDecoder.decode(""), -1l);
    }
}
