/*
 * A PushCommand with code 2014 that carries no payload: encode and decode do nothing and
 * isSupported returns true, so only the command code sets it apart.
 */
package com.vivo.push.message;

import com.game.matrix_moneyball.StringDecoder;
import com.vivo.push.PushCommand;

public final class HeartbeatMessage extends PushCommand {
    public HeartbeatMessage() {
        super(2014);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
    }

    @Override
    public final boolean isSupported() {
        return true;
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
    }
}
