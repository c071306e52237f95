/*
 * Base for messages that carry a label string and an int level on top of a PushCommand code.
 * Subclasses call super.encode and super.decode first, then write or read their own keys in the
 * same bundle, which keeps both directions in the same order.
 */
package com.vivo.push.message;

import com.game.matrix_moneyball.StringDecoder;
import com.vivo.push.PushCommand;

public class BaseMessage extends PushCommand {

    private String label = null;

    private int level = 0;

    public BaseMessage(int code) {
        super(code);
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getLevel() {
        return this.level;
    }

    /**
     * encode a message
     * @param bundle
     */
    @Override
    protected void encode(com.vivo.push.BundleWrapper bundle) {
    	bundle.putString(StringDecoder.decode(""), this.label);
    	bundle.putInt(StringDecoder.decode(""), this.level);
    }

    /**
     * decode a message
     * @param bundle
     */
    @Override
    protected void decode(com.vivo.push.BundleWrapper bundle) {
        this.label = bundle.getString(StringDecoder.decode(""));
        // Passing the current level as the default keeps its existing value, 0 unless a previous
        // decode changed it, when the bundle has no such key.
        this.level = bundle.getInt(StringDecoder.decode(""), this.level);
    }

    /**
     * get String
     */
    @Override
    public String toString() {
        return StringDecoder.decode("");
    }
}
