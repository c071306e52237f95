/*
 * A PushCommand with code 2011 that carries a single int. The caller sets it with setValue before
 * encoding and reads it with getValue after decoding; isSupported returns true.
 */
package com.vivo.push.message;

import com.game.matrix_moneyball.StringDecoder;
import com.vivo.push.PushCommand;

public final class IntValueMessage extends PushCommand {
    private int value = 0;

    public IntValueMessage() {
        super(2011);
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
        bundle.putInt(StringDecoder.decode(""), this.value);
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
        // Unlike BaseMessage, a missing key resets the value to 0 instead of keeping the current
        // one.
        this.value = bundle.getInt(StringDecoder.decode(""), 0);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }

    @Override
    public final boolean isSupported() {
        return true;
    }
}
