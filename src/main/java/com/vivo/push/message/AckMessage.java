/*
 * A BaseMessage with command code 6 that adds no fields of its own; encode and decode only
 * delegate to BaseMessage, so only the label and level travel in the bundle.
 */
package com.vivo.push.message;

import com.game.matrix_moneyball.StringDecoder;

public final class AckMessage extends BaseMessage {
    public AckMessage() {
        super(6);
    }

    @Override
    protected final void encode(com.vivo.push.BundleWrapper bundle) {
        super.encode(bundle);
    }

    @Override
    protected final void decode(com.vivo.push.BundleWrapper bundle) {
        super.decode(bundle);
    }

    @Override
    public final String toString() {
        return StringDecoder.decode("");
    }
}
