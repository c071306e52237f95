/*
 * A PushCommand with code 2009 and no payload: encode and decode are empty, isSupported returns
 * true, and only the command code identifies it.
 */
package com.vivo.push.message;

import com.game.matrix_moneyball.StringDecoder;
import com.vivo.push.PushCommand;

public final class ReceiptMessage extends PushCommand {
    public ReceiptMessage() {
        super(2009);
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
