/*
 * A BaseMessage with code 7 that adds a string, an int count and a boolean flag. Callers set these
 * through the setters before encoding. Decoding restores them in the same order, after the label
 * and level handled by BaseMessage.
 */
package com.vivo.push.message;

import com.game.matrix_moneyball.StringDecoder;

public final class SettingsMessage extends BaseMessage {
    private String text = null;

    private int count = 0;

    private boolean flag = false;

    public SettingsMessage() {
        super(7);
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final boolean isFlag() {
        return flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
        // BaseMessage fields are written first so that the key order matches decode.
        super.encode(bundle);
        bundle.putString(StringDecoder.decode(""), this.text);
        bundle.putInt(StringDecoder.decode(""), this.count);
        bundle.putBoolean(StringDecoder.decode(""), this.flag);
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
        super.decode(bundle);
        this.text = bundle.getString(StringDecoder.decode(""));
        // A missing count becomes 0 rather than keeping the current value.
        this.count = bundle.getInt(StringDecoder.decode(""), 0);
        this.flag = bundle.getBoolean(StringDecoder.decode(""));
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
